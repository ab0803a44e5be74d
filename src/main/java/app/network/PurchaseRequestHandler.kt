/*
 * Runs one of two purchase calls, picked by the constructor used. The (purchase, apiClient,
 * context) constructor sets mode 0 and reports a finished payment. The (apiClient, context,
 * purchase) constructor sets mode 1 and places an order. invoke ignores its argument and reads
 * everything from the PurchaseDetailsState. It builds a JSON body, posts it with PostRequest, and
 * returns the response as a String through ResponseParser and a PurchaseClickListener constant.
 */
package app.network

import android.content.Context
import app.datastore.AppComponents
import app.model.parcel.BiometricToken
import app.model.parcel.DateTimeUtils
import app.model.parcel.PaymentReference as PaymentOption
import app.http.ResponseHandler as ResponseParser
import app.payment.SavablePaymentMethod
import app.ticket2.StopSummary
import app.ticket2.Zone
import app.rest.execute
import app.route.PurchaseDetailsState
import kotlin.jvm.internal.Lambda
import no.calvadex.mobile.exception.MessageException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.time.format.DateTimeFormatter

class PurchaseRequestHandler private constructor(
    val mode: Int,
    val purchase: PurchaseDetailsState,
    val apiClient: AppComponents,
    val context: Context
) : Lambda<Any?>(1), (Any?) -> Any? {

    constructor(purchase: PurchaseDetailsState, apiClient: AppComponents, context: Context) :
        this(0, purchase, apiClient, context)

    constructor(apiClient: AppComponents, context: Context, purchase: PurchaseDetailsState) :
        this(1, purchase, apiClient, context)

    override operator fun invoke(p1: Any?): Any? {
        if (mode != 0) {
            val traceId = purchase.traceId
            val details = purchase.purchaseDetails
            // All required parts are checked before any JSON is built, so an incomplete purchase
            // fails without sending anything.
            if (!details.isComplete()) {
                throw IllegalArgumentException("Purchase details are not completed!")
            }
            val paymentMethod = purchase.methodOfPayment
                ?: throw IllegalStateException("Missing method of payment")
            val area = details.ticketArea()
                ?: throw IllegalArgumentException("Ticket area cannot be null")
            val profileCounts = details.profileCounts ?: throw IllegalStateException()
            val productTemplate = details.productTemplate ?: throw IllegalStateException()

            val json = JSONObject()
            try {
                json.put("ticketDistributionType", details.distributionType().key)
                json.put("actionId", details.action.id())
                val chosenTripId = details.chosenTripId
                if (chosenTripId != null) {
                    json.put("chosenTripId", chosenTripId.toInt())
                }
                // The start time is placed in DateTimeUtils.zone and printed with ISO_INSTANT, so
                // the body carries the UTC instant ending in Z.
                val startDate = details.startTime().atZone(DateTimeUtils.zone).format(DateTimeFormatter.ISO_INSTANT)
                json.put("startDate", startDate)
                // the price is kept in hundredths
                json.put("amount", details.price().amount.toDouble() / 100)
                // An area valid in all zones sends the template's total zone count instead of the
                // area's own count.
                json.put("nrOfZones", if (area.validAllZones) productTemplate.totalZones else area.zoneCount)
                json.put("validAllZones", area.validAllZones)

                val from = area.from
                // A stop sends a stop id and a zone sends a zone id, while any other type leaves
                // the key out; the via point is only ever sent as a zone.
                if (from is StopSummary) {
                    json.put("stopIdFrom", from.id)
                } else if (from is Zone) {
                    json.put("zoneIdFrom", from.id)
                }
                val via = area.via
                if (via is Zone) {
                    json.put("zoneIdVia", via.id)
                }
                val to = area.to
                if (to is StopSummary) {
                    json.put("stopIdTo", to.id)
                } else if (to is Zone) {
                    json.put("zoneIdTo", to.id)
                }

                val passengers = JSONArray()
                // One passenger object is built per profile in the counts; a profile with no
                // product for the template aborts the whole request.
                for ((profile, count) in profileCounts.counts) {
                    val passenger = JSONObject()
                    val product = profile.productFor(productTemplate)
                        ?: throw MessageException("PRODUCTS_DATA_INVALID", context, null, traceId)
                    passenger.put("profileId", product.profile.id)
                    passenger.put("nrOfPassengers", count)
                    passenger.put("productId", product.id)
                    passengers.put(passenger)
                }
                json.put("passengers", passengers)

                val associatedTicket = details.associatedTicket
                if (associatedTicket != null) {
                    val ticket = associatedTicket.ticket
                    if (ticket != null) {
                        json.put("associatedTicketId", ticket.id)
                    }
                }

                json.put("paymentMethod", paymentMethod.paymentMethod.type.name)
                // An empty reference falls through to the savable check, so a method that is both
                // kinds sends savePaymentInfo instead.
                if (paymentMethod is PaymentOption && paymentMethod.reference.length > 0) {
                    json.put("paymentReference", paymentMethod.reference)
                } else if (paymentMethod is SavablePaymentMethod) {
                    json.put("savePaymentInfo", paymentMethod.savePaymentInfo)
                }

                val authentication = purchase.password
                if (authentication != null) {
                    val password = authentication.password
                    // Blank passwords are left out; a biometric hash is added separately whenever
                    // the credential is a BiometricToken.
                    if (!password.isBlank()) {
                        json.put("password", password)
                    }
                    val biometricToken = authentication.credential as? BiometricToken
                    if (biometricToken != null) {
                        json.put("biometricHashId", biometricToken.hashId)
                    }
                }
            } catch (e: JSONException) {
                // Only JSON failures are wrapped here, tagged with the purchase trace id.
                throw MessageException("APP_JSON_EXCEPTION", context, e, traceId)
            }

            val request = PostRequest(
                apiClient,
                context,
                "v2/order",
                json,
                null,
                purchase.traceId
            )

            // The order response goes through ResponseParser with the ORDER constant, and the
            // result is cast to String?, so a non-string result fails here.
            return request.execute(ResponseParser(), PurchaseClickListener.ORDER) as String?
        } else {
            val paymentInfo = purchase.paymentInput
            if (paymentInfo == null) {
                // Payment-done needs the payment input, and nothing is sent without it.
                throw IllegalStateException()
            }
            val json = JSONObject()
            // These puts sit outside any try, so a JSONException here is not turned into a
            // MessageException.
            json.put("methodOfPayment", paymentInfo.request.method.type.name)
            val paymentRef = paymentInfo.paymentRef
            if (paymentRef != null) {
                json.put("paymentRef", paymentRef)
            }
            val traceId = purchase.traceId

            val request = PostRequest(
                apiClient,
                context,
                "v2/payment/done",
                json, null, traceId
            )

            return request.execute(ResponseParser(), PurchaseClickListener.PAYMENT_DONE) as String?
        }
    }
}
