package app.parser

import app.ticket2.SecureTicketRaw
import org.json.JSONObject

/**
 * Reads a secure ticket as the server sends it: the owner, the passenger count, the encoded
 * ticket data and the base64 QR code and animation.
 */
object SecureTicketParser {
    /**
     * The ticket in [json], with its data already parsed (so its ticket and ticket reference are
     * set); throws when the answer has no content or the data does not parse.
     */
    @JvmStatic
    fun parseSecureTicket(json: JSONObject?): SecureTicketRaw {
        val content = json ?: throw IllegalStateException("Ticket answer without content")
        val raw = SecureTicketRaw(
            content.getInt("ownerId"),
            content.getInt("nrOfPassengers"),
            content.getString("data"),
            content.optString("qrCode", ""),
            content.optString("animation", "")
        )
        raw.parseTicket()
        return raw
    }

    /** The response logger's name for [parseSecureTicket]. */
    @JvmStatic
    fun parseTicket(json: JSONObject?): SecureTicketRaw = parseSecureTicket(json)
}
