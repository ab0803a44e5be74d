// Stand-in for the app's backend, which can't be had: the orders the app places, their payments
// with the payment provider (stubs.payment.PaymentProvider) and the tickets they give.
package stubs.backend

import stubs.backend.JourneyPlanner.Companion.objects
import java.time.Instant
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONArray
import org.json.JSONObject
import stubs.payment.PaymentProvider

/**
 * The orders of the backend stand-in. An order (`POST v2/order`) is checked against the purchase
 * password and the data file (the action, its products for each passenger's profile, the zones
 * between the stops or zones asked for, the price) and opens a payment with the provider, which
 * the app is sent to pay (PaymentSelected: its reference and page). Once the app reports the
 * payment done (`POST v2/payment/done`) the provider is asked: an unpaid payment ends in
 * ErrorPayment, a paid one gives the order's ticket (ActivatedTicket) or, for an order paid in
 * advance, its pickup code (ActivePickupCode, naming the order's reference). A ticket is served at
 * `v2/ticket/<ticketRef>` in the secure form the app reads: the owner, the passenger count and
 * the ticket data (base64 JSON) built from the order.
 */
class Orders(private val data: BackendData) {

    /** One order as the app placed it, with what the stand-in worked out for it. */
    class Order(
        @JvmField val ref: String,
        // The buyer; a restore of its purchases onto another instance (reconstruct) makes that one the buyer.
        @JvmField var instanceId: String,
        @JvmField val body: JSONObject,
        @JvmField val ownerId: Int,
        @JvmField val template: JSONObject,
        @JvmField val zones: Int,
        @JvmField val locations: JSONArray,
        @JvmField val amount: Double,
        @JvmField val validMinutes: Int,
        @JvmField val payment: PaymentProvider.Payment,
    ) {
        /** The ticket issued for the order once it was paid: its reference and secure form. */
        @Volatile
        var ticketRef: String? = null

        /** The instance that picked up the order's pickup code (PickupCodes.kt), which its ticket is served to. */
        @Volatile
        var pickedUpBy: String? = null
    }

    /** The provider's page ends at the app's done address, which its payment screen watches for. */
    val DONE_URL = "https://done.transit.example/"

    /** The orders placed so far, by their payment's reference. */
    private val orders = ConcurrentHashMap<String, Order>()
    private val tickets = ConcurrentHashMap<String, JSONObject>()
    private val ticketNumbers = AtomicInteger()

    /** The order whose payment is [paymentRef], as the app placed it. */
    fun order(paymentRef: String): Order? = orders[paymentRef]

    /**
     * Places the order [body] of [instance]; answers the asyncResponseId whose PaymentSelected topic
     * names the payment to pay, or whose ErrorPayment topic tells why the order is refused.
     */
    fun order(instance: BackendData.Instance, body: JSONObject, language: String): JSONObject {
        val topics = try {
            val order = check(instance, body, language)
            orders[order.payment.paymentRef] = order
            mapOf("PaymentSelected" to JSONObject().put("paymentRef", order.payment.paymentRef).put("urlPaymentSite", data.address + "payment/" + order.payment.paymentRef))
        } catch (e: Refused) {
            mapOf("ErrorPayment" to ErrorAnswers.body(e.messageCode))
        }
        return JSONObject().put("asyncResponseId", data.putAsyncResponse(topics))
    }

    /**
     * The app's word that the payment [body] names (`paymentRef`) is done: the provider is asked,
     * and the answer (an asyncResponseId) holds the order's ticket or pickup code when it is paid,
     * else ErrorPayment.
     */
    fun paymentDone(instance: BackendData.Instance, body: JSONObject, language: String): JSONObject {
        val order = orders[body.optString("paymentRef")]?.takeIf { it.instanceId == instance.instanceId }
        val topics = when {
            order == null -> mapOf("ErrorPayment" to ErrorAnswers.body("PAYMENT_UNKNOWN"))
            !order.payment.paid -> mapOf("ErrorPayment" to ErrorAnswers.body("PAYMENT_NOT_COMPLETED"))
            order.body.optString("ticketDistributionType") == "PRE_PURCHASE" ->
                mapOf("ActivePickupCode" to JSONObject().put("pickupCodeRef", order.ref))
            else -> mapOf("ActivatedTicket" to tickets.getValue(issue(order, language)))
        }
        return JSONObject().put("asyncResponseId", data.putAsyncResponse(topics))
    }

    /** The ticket [ticketRef] in its secure form, if [instance] bought it. */
    fun ticket(instance: BackendData.Instance, ticketRef: String): JSONObject? =
        tickets[ticketRef]?.takeIf { orders.values.any { it.ticketRef == ticketRef && (it.instanceId == instance.instanceId || it.pickedUpBy == instance.instanceId) } }

    /**
     * A restore of [from]'s purchases onto [to] (`v2/reconstruct`): they become [to]'s, and the
     * answer (the RECONSTRUCT topic) names the tickets still valid, which the app then fetches,
     * and the paid pickup codes not yet picked up, with how many tickets [from] had in all and how
     * many of them are valid.
     */
    @Synchronized
    fun reconstruct(from: BackendData.Instance, to: BackendData.Instance): JSONObject {
        val now = System.currentTimeMillis()
        // A ticket is its buyer's, or, picked up from a pickup code, the picker's.
        val ticketRefs = orders.values.filter { it.ticketRef != null && (it.pickedUpBy ?: it.instanceId) == from.instanceId }.map { it.ticketRef!! }
        // A ticket without end (t5 0, a running period ticket) is valid until it is ended.
        val valid = ticketRefs.filter { ref ->
            JSONObject(String(Base64.getDecoder().decode(tickets.getValue(ref).getString("data")), Charsets.UTF_8)).getLong("t5").let { it == 0L || it > now }
        }
        val pickupCodeRefs = orders.values.filter { it.instanceId == from.instanceId && it.payment.paid && it.pickedUpBy == null &&
            it.body.optString("ticketDistributionType") == "PRE_PURCHASE" }.map { it.ref }
        for (order in orders.values) {
            if (order.instanceId == from.instanceId) order.instanceId = to.instanceId
            if (order.pickedUpBy == from.instanceId) order.pickedUpBy = to.instanceId
        }
        return JSONObject()
            .put("ticketRefs", JSONArray(valid.map { JSONObject().put("ticketRef", it) }))
            .put("pickupCodeRefs", JSONArray(pickupCodeRefs.map { JSONObject().put("pickupCodeRef", it) }))
            .put("totalTickets", ticketRefs.size).put("validTickets", valid.size)
    }

    /** The paid pickup-code order [ref], if there is one. */
    fun paidPickupCode(ref: String): Order? = orders.values.firstOrNull {
        it.ref == ref && it.payment.paid && it.body.optString("ticketDistributionType") == "PRE_PURCHASE"
    }

    /** The ticket of the pickup-code order [order], picked up by [instance]: issued once; its reference. */
    fun issuePickedUp(order: Order, instance: BackendData.Instance, language: String): String {
        order.pickedUpBy = instance.instanceId
        return issue(order, language)
    }

    private class Refused(val messageCode: String) : Exception(messageCode)

    /** The order [body] worked out from the data file, or [Refused] with the reason. */
    private fun check(instance: BackendData.Instance, body: JSONObject, language: String): Order {
        // The order carries the purchase password (Passwords.kt keeps the instance's).
        Passwords.check(instance, body.optString("password").ifEmpty { null })
            ?.let { throw Refused((it.body as JSONObject).getString("messageCode")) }
        val actionId = body.optInt("actionId")
        val owners = data.json.optJSONObject("owners") ?: JSONObject()
        val ownerId = owners.keys().asSequence().firstOrNull { id ->
            objects(owners.getJSONObject(id).optJSONArray("actions")).any { it.optInt("id") == actionId }
        } ?: throw Refused("PRODUCT_UNAVAILABLE")
        val owner = BackendData.localized(owners.getJSONObject(ownerId), language) as JSONObject
        val action = objects(owner.optJSONArray("actions")).first { it.optInt("id") == actionId }
        val templateIds = JourneyPlanner.strings(action.optJSONArray("productTemplateIds")).toSet()
        val templates = objects(BackendData.localized(data.array("productTemplates"), language) as JSONArray)
            .filter { it.getInt("productTemplateId").toString() in templateIds }

        // The places of the trip, as the distance call takes them: a stop, else a zone, of the owner.
        fun place(stopKey: String, zoneKey: String): JSONObject? {
            body.optString(stopKey).ifEmpty { null }?.let { id ->
                val stop = objects(owner.optJSONArray("stops")).firstOrNull { it.getString("stopId") == id } ?: throw Refused("STOP_UNKNOWN")
                return JSONObject().put("oi", ownerId.toInt()).put("si", id).put("zi", stop.getString("zoneId")).put("sn", stop.getString("name"))
            }
            body.optString(zoneKey).ifEmpty { null }?.let { id ->
                val zone = objects(owner.optJSONArray("zones")).firstOrNull { it.getString("zoneId") == id } ?: throw Refused("ZONE_UNKNOWN")
                return JSONObject().put("oi", ownerId.toInt()).put("zi", id).put("zn", zone.getString("name"))
            }
            return null
        }
        // A place named twice (a renewal names its zone as both from and to) is one place of the ticket.
        val places = listOfNotNull(place("stopIdFrom", "zoneIdFrom"), place("", "zoneIdVia"), place("stopIdTo", "zoneIdTo"))
            .distinctBy { it.toString() }
        val validAllZones = body.optBoolean("validAllZones")
        val zones = if (validAllZones) owner.optJSONArray("zones")?.length() ?: 1
        else places.map { it.getString("zi") }.distinct().size.coerceAtLeast(1)

        // Each passenger entry names a product of one template sold by the action, for its profile.
        val passengers = objects(body.optJSONArray("passengers"))
        if (passengers.isEmpty() || passengers.any { it.optInt("nrOfPassengers") <= 0 }) throw Refused("PRODUCTS_DATA_INVALID")
        var template: JSONObject? = null
        var price = 0.0
        for (passenger in passengers) {
            val owning = templates.firstOrNull { t -> objects(t.optJSONArray("products")).any { it.getInt("productId") == passenger.optInt("productId") } }
                ?: throw Refused("PRODUCT_UNAVAILABLE")
            if (template != null && template !== owning) throw Refused("PRODUCTS_DATA_INVALID")
            template = owning
            val product = objects(owning.optJSONArray("products")).first { it.getInt("productId") == passenger.optInt("productId") }
            if (product.getInt("profileTextId") != passenger.optInt("profileId")) throw Refused("PRODUCTS_DATA_INVALID")
            val prices = product.optJSONArray("zonePrices") ?: throw Refused("PRODUCT_UNAVAILABLE")
            price += prices.getDouble(minOf(zones, prices.length()) - 1) * passenger.getInt("nrOfPassengers")
        }
        if (Math.abs(price - body.optDouble("amount", -1.0)) > 0.005) throw Refused("PRICE_INCORRECT")
        val minutes = objects(template!!.optJSONArray("validMinutesPerZone")).sortedBy { it.getInt("nrOfZones") }
            .let { all -> all.lastOrNull { it.getInt("nrOfZones") <= zones } ?: all.firstOrNull() }
            ?.getInt("validMinutes") ?: throw Refused("PRODUCT_UNAVAILABLE")
        val payment = PaymentProvider.open(price, body.optString("paymentMethod"), DONE_URL)
        return Order("ORD-" + UUID.randomUUID(), instance.instanceId, body, ownerId.toInt(), template, zones,
            JSONArray(places), price, minutes, payment)
    }

    /**
     * The places of [order]'s ticket, all stops or all zones (the app reads them by the first
     * one): the stops where the order named only stops, else the zones, named in [language].
     */
    fun ticketPlaces(order: Order, language: String): List<JSONObject> {
        val zoneNames = objects(data.owner(order.ownerId.toString())?.optJSONArray("zones"))
            .associate { it.getString("zoneId") to BackendData.localized(it.get("name"), language).toString() }
        return objects(order.locations).let { named ->
            if (named.all { it.has("si") }) named
            else named.map { JSONObject().put("oi", order.ownerId).put("zi", it.getString("zi")).put("zn", zoneNames[it.getString("zi")]) }
        }
    }

    /** The area a ticket of [places] ([ticketPlaces]) is valid in, as its ticket and its pickup code name it. */
    fun validArea(places: List<JSONObject>): String = places.joinToString(" - ") { it.optString("sn").ifEmpty { it.getString("zn") } }

    /** Issues the ticket of the paid [order] (once; a repeated report gives the same one); its reference. */
    @Synchronized
    private fun issue(order: Order, language: String): String {
        order.ticketRef?.let { return it }
        // The ticket's number is its reference too: the ticket screen asks for a ticket it was
        // handed without its secure part by its number.
        val number = ticketNumbers.incrementAndGet()
        val ref = number.toString()
        val now = System.currentTimeMillis()
        // The ticket starts when the order asked, at the earliest now.
        val start = maxOf(now, order.body.optString("startDate").ifEmpty { null }?.let { Instant.parse(it).toEpochMilli() } ?: now)
        val end = start + order.validMinutes * 60_000L
        // A template whose tickets end when the traveller sets their end (setExpirationDate) gives
        // a ticket without end (t5 0) that renews each period; t19 is the last day to stop the
        // renewal, the end of the paid period.
        val openEnded = order.template.optBoolean("setExpirationDate")
        val passengers = objects(order.body.optJSONArray("passengers"))
        val template = order.template
        val places = ticketPlaces(order, language)
        val ticket = JSONObject()
            .put("p1", number).put("p2", number.toLong()).put("t1", 0L)
            .put("t3", if (order.body.optString("ticketDistributionType") == "PRE_PURCHASE") 2 else 1)
            .put("p3", template.getString("productName"))
            .put("p6", template.getInt("productTemplateId")).put("p14", order.body.optInt("actionId"))
            .put("p7", false)
            // The validity, purchase, QR code and animation times, in milliseconds.
            .put("t4", start).put("t5", if (openEnded) 0L else end).put("p8", now).put("p9", 0L).put("t6", 0L)
            .put("t7", start).put("t8", end).put("t9", start).put("t10", end).put("s2", now)
            // The latest start a change may move the ticket to: the product's last start day
            // (maxDaysStartDate) from the purchase, where the product allows the change.
            .put("t11", if (template.optBoolean("changeStartDate")) now + template.optInt("maxDaysStartDate") * 86_400_000L else 0L)
            .put("s3", if (template.optString("zoneType") == "Radius") 2 else 1)
            .put("s7", false).put("s8", order.zones).put("s9", order.body.optBoolean("validAllZones"))
            .put("p10", JSONArray())
            .put("t20", validArea(places))
            .put("p11", String.format(java.util.Locale.ROOT, "%.2f", order.amount))
            .put("p12", order.payment.method).put("t18", "").put("t13", "").put("t14", JSONObject.NULL).put("t19", if (openEnded) end else 0L)
            .put("s11", ref)
            .put("p13", JSONArray(passengers.map { JSONObject().put("1", it.getInt("profileId")).put("2", it.getInt("nrOfPassengers")).put("3", it.getInt("productId")) }))
            .put("s10", JSONArray(places))
        tickets[ref] = JSONObject()
            .put("ownerId", order.ownerId)
            .put("nrOfPassengers", passengers.sumOf { it.getInt("nrOfPassengers") })
            .put("data", Base64.getEncoder().encodeToString(ticket.toString().toByteArray(Charsets.UTF_8)))
            .put("qrCode", "").put("animation", "")
        order.ticketRef = ref
        return ref
    }
}

/** An answer that sends the client on to [location] (303), as the payment provider's page does. */
internal class Redirect(val location: String) {
    override fun toString() = location
}
