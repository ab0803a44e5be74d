/*
 * Parses a ticket JSON object into its ticket id, its product id and the ids of the zones it does
 * not include. A missing or mistyped key makes the constructor throw JSONException.
 */
package app.ticket7

import org.json.JSONException
import org.json.JSONObject

class AssociableTicket @Throws(JSONException::class) constructor(associableTicketJsonObject: JSONObject) {
    val ticketId = associableTicketJsonObject.getLong("ticketId")

    val zonesNotIncluded =
        associableTicketJsonObject.getJSONArray("zonesNotIncluded")
            .let { jsonArray ->
                (0 until jsonArray.length()).map { index -> jsonArray.getJSONObject(index).getString("zoneId") }
            }

    val zoneCount = zonesNotIncluded.size

    val productId = associableTicketJsonObject.getInt("productId")
}
