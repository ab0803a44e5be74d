/*
 * Cancels a pickup code on the server and reloads its purchase afterwards. One asynchronous
 * request is polled for PICKUP_CODE or ERROR. An ERROR payload becomes a MessageException, and
 * PICKUP_CODE reloads the purchase for the reference the server returns.
 */
package app.ticket

import android.content.Context

import app.datastore.AppComponents
import app.errors.errorMessage
import app.network.RequestFactory
import app.network.pollAsyncResponse
import app.ticket.request2.PaymentTopic
import app.ticket2.PickupCodeWrapper
import app.ticket.PurchaseServiceUtils.loadPickupCodePurchase

import no.calvadex.mobile.exception.MessageException
import no.calvadex.mobile.restful.TraceId

class CancelPickupCode(
    private val pickup: PickupCodeWrapper,
    private val dataStoreManager: AppComponents,
    private val traceId: TraceId
) {
    suspend operator fun invoke(context: Context) {
        // For example, a pickupCodeRef of AB12 in the wrapper's raw data gives
        // v2/pickupCode/AB12/cancel.
        val path = "v2/pickupCode/${pickup.raw.pickupCodeRef}/cancel"
        // The outcome's listener tells which of the two listened topics answered.
        val apiOutcome = pollAsyncResponse(
            dataStoreManager,
            context,
            traceId,
            setOf(PaymentTopic.PICKUP_CODE, PaymentTopic.ERROR),
            RequestFactory(dataStoreManager, context, path, traceId, 0)
        )
        val data = apiOutcome.payload
        when (val pt = apiOutcome.listener) {
            PaymentTopic.ERROR -> {
                throw MessageException(errorMessage(context, data), null, traceId)
            }
            PaymentTopic.PICKUP_CODE -> {
                // The reference is read from the response JSON rather than the wrapper.
                val pickupCodeRef = apiOutcome.json.getString("pickupCodeRef")
                loadPickupCodePurchase(context, pickupCodeRef, dataStoreManager, traceId)
            }
            else -> {
                // error() throws IllegalStateException for any other topic.
                error("Invalid topic $pt")
            }
        }
    }
}
