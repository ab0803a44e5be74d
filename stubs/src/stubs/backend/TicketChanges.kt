// Stand-in for the app's backend, which can't be had: the changes the app makes to a ticket that
// the stand-in issued (Orders.kt).
package stubs.backend

import java.time.ZonedDateTime
import java.util.Base64
import org.json.JSONArray
import org.json.JSONObject

/**
 * Changes of an issued ticket, made on its data (the base64 JSON of its secure form, which
 * `v2/ticket/<ref>` serves): `POST v2/ticket/<ref>/expirationDate` ends the ticket at the body's
 * `expirationDate` (ISO time); `POST v2/ticket/<ref>/changeZones` gives it the zones the body names
 * (`zoneIdFrom`, `zoneIdVia`, `zoneIdTo`, or all of the owner's zones with `validAllZones`), counted
 * as an order's are. Each answers an asyncResponseId whose TICKET topic names the changed ticket
 * (`ticketRef`), or whose ERROR topic tells why the change is refused.
 */
class TicketChanges(private val data: BackendData) {

    fun setExpirationDate(instance: BackendData.Instance, ticketRef: String, body: JSONObject): JSONObject? {
        val end = ZonedDateTime.parse(body.getString("expirationDate")).toInstant().toEpochMilli()
        return change(instance, ticketRef) { ticket -> ticket.put("t5", end) }
    }

    fun changeZones(instance: BackendData.Instance, ticketRef: String, body: JSONObject, language: String): JSONObject? {
        var refused: String? = null
        val answer = change(instance, ticketRef) { ticket ->
            val ownerId = ticket.getJSONArray("s10").getJSONObject(0).getInt("oi")
            val zones = data.owner(ownerId.toString())?.optJSONArray("zones") ?: JSONArray()
            val names = (0 until zones.length()).map { zones.getJSONObject(it) }
                .associate { it.getString("zoneId") to BackendData.localized(it.get("name"), language).toString() }
            val ids = listOf("zoneIdFrom", "zoneIdVia", "zoneIdTo").mapNotNull { body.optString(it).ifEmpty { null } }.distinct()
            val allZones = body.optBoolean("validAllZones")
            if (ids.isEmpty() || ids.any { it !in names }) {
                refused = "ZONE_UNKNOWN"
                return@change
            }
            val places = ids.map { JSONObject().put("oi", ownerId).put("zi", it).put("zn", names[it]) }
            ticket.put("s10", JSONArray(places)).put("s8", if (allZones) names.size else ids.size).put("s9", allZones)
                .put("t20", places.joinToString(" - ") { it.getString("zn") })
        }
        return refused?.let { JSONObject().put("asyncResponseId", data.putAsyncResponse(mapOf("ERROR" to JSONObject().put("messageCode", it)))) }
            ?: answer
    }

    /** Changes the data of [instance]'s ticket [ticketRef] with [edit] and answers its TICKET topic; null for a ticket it doesn't own. */
    private fun change(instance: BackendData.Instance, ticketRef: String, edit: (JSONObject) -> Unit): JSONObject? {
        val secure = data.orders.ticket(instance, ticketRef) ?: return null
        synchronized(secure) {
            val ticket = JSONObject(String(Base64.getDecoder().decode(secure.getString("data")), Charsets.UTF_8))
            edit(ticket)
            secure.put("data", Base64.getEncoder().encodeToString(ticket.toString().toByteArray(Charsets.UTF_8)))
        }
        return JSONObject().put("asyncResponseId", data.putAsyncResponse(mapOf("TICKET" to JSONObject().put("ticketRef", ticketRef))))
    }
}
