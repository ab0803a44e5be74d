package app.network

import app.parser.SecureTicketParser
import app.ticket2.SecureTicketRaw
import no.calvadex.mobile.restful.TraceId
import org.json.JSONObject

/**
 * Maps a ticket answer (v2/ticket/{ref}) to the secure ticket it holds, with its data parsed.
 * [kind] is the caller's variant number.
 */
class TicketMapper(
    @Suppress("UNUSED_PARAMETER") traceId: TraceId?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : (String) -> SecureTicketRaw {

    override fun invoke(body: String): SecureTicketRaw = SecureTicketParser.parseSecureTicket(JSONObject(body))
}
