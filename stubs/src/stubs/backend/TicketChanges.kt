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
 * (`ticketRef`), or whose ERROR topic tells why the change is refused. A start change is below.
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
        return refused?.let { JSONObject().put("asyncResponseId", data.putAsyncResponse(mapOf("ERROR" to ErrorAnswers.body(it)))) }
            ?: answer
    }

    /**
     * `POST v2/ticket/<ref>/changeStart` moves a ticket not yet started to the body's `newStartDate`
     * (ISO time), from now up to its latest start ("t11", set where the product allows the change,
     * Orders.kt); its end moves with it.
     */
    fun changeStart(instance: BackendData.Instance, ticketRef: String, body: JSONObject): JSONObject? {
        val start = ZonedDateTime.parse(body.getString("newStartDate")).toInstant().toEpochMilli()
        var refused: String? = null
        val answer = change(instance, ticketRef) { ticket ->
            val now = System.currentTimeMillis()
            refused = when {
                ticket.getLong("t11") == 0L -> "TICKET_START_NOT_CHANGEABLE"
                ticket.getLong("t4") <= now -> "TICKET_ALREADY_STARTED"
                start < now - 60_000L || start > ticket.getLong("t11") -> "INVALID_START_DATE"
                else -> null
            }
            if (refused != null) return@change
            // The QR code's end ("t8") is the validity's end, also for an open-ended ticket.
            val end = start + ticket.getLong("t8") - ticket.getLong("t4")
            ticket.put("t4", start).put("t5", if (ticket.getLong("t5") == 0L) 0L else end)
                .put("t7", start).put("t8", end).put("t9", start).put("t10", end).put("s2", now)
        }
        return refused?.let { JSONObject().put("asyncResponseId", data.putAsyncResponse(mapOf("ERROR" to ErrorAnswers.body(it)))) }
            ?: answer
    }

    /** `POST v2/ticket/<ref>/change` (the ticket screen's "start now", no body): the start change to now. */
    fun startNow(instance: BackendData.Instance, ticketRef: String): JSONObject? =
        changeStart(instance, ticketRef, JSONObject().put("newStartDate", java.time.Instant.now().toString()))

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
