package ticketmachine.search

import org.json.JSONObject

/**
 * One ticket that a ticket-machine route refers to, as the server lists it: the ticket's id, its
 * product, the ids of the zones the ticket does not already cover ([zonesNotIncluded]) and the
 * number of zones ([zoneCount], 0 when the entry gives none).
 */
class TicketRef(json: JSONObject) {
    val ticketId: Long = json.getLong("ticketId")
    val productId: Int = json.getInt("productId")
    val zonesNotIncluded: List<String> = json.getJSONArray("zonesNotIncluded").let { array ->
        (0 until array.length()).map { array.getString(it) }
    }
    val zoneCount: Int = json.optInt("zoneCount", 0)
}
