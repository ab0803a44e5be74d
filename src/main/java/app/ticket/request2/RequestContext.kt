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
)
