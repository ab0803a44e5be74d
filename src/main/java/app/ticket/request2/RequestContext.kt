package app.ticket.request2

import no.calvadex.mobile.restful.TraceId
import org.json.JSONObject

/**
 * Carries one request's listener, trace id and optional JSON payload with a timestamp.
 */
class RequestContext(
    val listener: PaymentTopic?,
    val traceId: TraceId,
    val payload: JSONObject?,
    val timestamp: Long,
) {
    /** The topic the answer came under, as the senders read it. */
    val topic: PaymentTopic? get() = listener

    /**
     * The answer's content. An answer only arrives with its content (see the poll's mapper), so
     * this is never missing on a received answer.
     */
    val json: JSONObject get() = payload ?: throw IllegalStateException("Answer without content")
}
