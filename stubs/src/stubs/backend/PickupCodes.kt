// Stand-in for the app's backend, which can't be had: the pickup codes that paid pickup-code
// purchases give, and the tickets they are picked up as.
package stubs.backend

import stubs.backend.JourneyPlanner.Companion.objects
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

/**
 * The pickup codes of the backend stand-in. A paid order of a pickup code (Orders.kt, answered with
 * its reference) gets its code on first asking: `v2/pickupCode/<ref>` is the purchase as the
 * buyer's phone stores it (the code, CREATED until picked up, then ACTIVATED; its product, travellers and places). Whoever
 * has the code asks `v2/pickupCode/details/<code>`: the code's product, travellers and zones, with
 * an asyncResponseId whose TICKET topic names the ticket the code is picked up as (issued once, the
 * order's ticket, served to the phone that picked it up).
 */
class PickupCodes(private val data: BackendData) {
    /** The order reference of each code given so far. */
    private val codes = ConcurrentHashMap<String, String>()

    /** When each order's code was given (the purchase's date), by the order's reference. */
    private val given = ConcurrentHashMap<String, Long>()

    /** The code of the paid pickup-code order [order], given on first asking: four letters and four digits. */
    @Synchronized
    private fun codeOf(order: Orders.Order): String {
        codes.entries.firstOrNull { it.value == order.ref }?.let { return it.key }
        // The order's reference is a random UUID: its hex digits give the code's letters and digits.
        val hex = order.ref.filter { it.isLetterOrDigit() }.takeLast(8)
        val code = hex.take(4).map { 'A' + it.digitToInt(16) % 26 }.joinToString("") + "-" +
            hex.takeLast(4).map { '0' + it.digitToInt(16) % 10 }.joinToString("")
        codes[code] = order.ref
        given[order.ref] = System.currentTimeMillis()
        return code
    }

    /** The passengers of [order] as the pickup code's readers take them. */
    private fun passengers(order: Orders.Order): JSONArray = JSONArray(objects(order.body.optJSONArray("passengers")).map {
        JSONObject().put("profileId", it.getInt("profileId")).put("nrOfPassengers", it.getInt("nrOfPassengers")).put("productId", it.getInt("productId"))
    })

    /** The pickup-code purchase [ref] of [instance], as the buyer's phone loads it; null if it made none (or it is unpaid). */
    fun purchase(instance: BackendData.Instance, ref: String, language: String): JSONObject? {
        val order = data.orders.paidPickupCode(ref)?.takeIf { it.instanceId == instance.instanceId } ?: return null
        val template = BackendData.localized(order.template, language) as JSONObject
        val places = data.orders.ticketPlaces(order, language)
        val code = codeOf(order)
        val body = JSONObject()
            .put("pickupCode", code).put("pickupUrl", "")
            // A code picked up (its ticket downloaded, [details]) is done with: "Picked up".
            .put("pickupCodeStatus", if (order.pickedUpBy != null) "ACTIVATED" else "CREATED")
            .put("ticketId", 0L).put("ticketDistributionType", "PRE_PURCHASE")
            .put("name", template.getString("productName"))
            .put("productTemplateId", template.getInt("productTemplateId")).put("actionId", order.body.optInt("actionId"))
            .put("purchaseDate", given.getValue(order.ref))
            .put("zoneType", template.optString("zoneType")).put("adjacentZones", false)
            .put("nrOfZones", order.zones).put("validAllZones", order.body.optBoolean("validAllZones"))
            .put("priceText", String.format(java.util.Locale.ROOT, "%.2f kr", order.amount))
            .put("paymentText", order.payment.method).put("pickupCodeRef", order.ref)
            .put("passengers", passengers(order))
        // The places are the ticket's: all stops where the order named only stops, else its zones;
        // the valid area names them, as the order's ticket does.
        if (places.isNotEmpty() && places.all { it.has("si") }) {
            body.put("stops", JSONArray(places.map {
                JSONObject().put("ownerId", order.ownerId).put("stopId", it.getString("si")).put("zoneId", it.getString("zi")).put("stopName", it.getString("sn"))
            }))
        } else {
            body.put("zones", JSONArray(places.map {
                JSONObject().put("ownerId", order.ownerId).put("zoneId", it.getString("zi")).put("zoneName", it.opt("zn"))
            }))
        }
        return body.put("validArea", data.orders.validArea(places))
    }

    /**
     * The details of [code] for [instance], which has it and picks it up: its ticket is issued (once)
     * and served to [instance]; null for a code the stand-in did not give.
     */
    fun details(instance: BackendData.Instance, code: String, language: String): JSONObject? {
        val order = codes[code]?.let { data.orders.paidPickupCode(it) } ?: return null
        val template = BackendData.localized(order.template, language) as JSONObject
        val owner = data.owner(order.ownerId.toString())?.let { BackendData.localized(it, language) as JSONObject }
        val ticketRef = data.orders.issuePickedUp(order, instance, language)
        return JSONObject()
            .put("ownerName", owner?.optString("name"))
            .put("productTemplateId", template.getInt("productTemplateId")).put("actionId", order.body.optInt("actionId"))
            .put("passengers", passengers(order)).put("adjacentZones", false).put("nrOfZones", order.zones)
            .put("validAllZones", order.body.optBoolean("validAllZones")).put("zoneType", template.optString("zoneType"))
            .put("zones", JSONArray(objects(order.locations).map { it.getString("zi") }.distinct().map { JSONObject().put("zoneId", it) }))
            .put("asyncResponseId", data.putAsyncResponse(mapOf("TICKET" to JSONObject().put("ticketRef", ticketRef))))
    }
}
