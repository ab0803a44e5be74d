/*
 * Maps a polled message body to a RequestContext for the first listed topic whose key holds a JSON
 * object, or returns null when none does. The matched object must have a "content" field, and
 * elapsed is the number of milliseconds since startTime.
 */
package app.network

import app.ticket.request2.PaymentTopic
import app.ticket.request2.RequestContext
import app.context.optNullableJSONObject as optJsonObject
import app.ui2.AppLog
import no.calvadex.mobile.restful.TraceId
import org.json.JSONObject

class PollResponseMapper(
    val topics: List<PaymentTopic>,
    val startTime: Long,
    val traceId: TraceId,
    val attempt: Int
) : (String) -> RequestContext? {
    override fun invoke(mapOfMessages: String): RequestContext? {
        var ctx: RequestContext? = null
        for (t in topics) {
            val elapsed = System.currentTimeMillis() - startTime
            val json = JSONObject(mapOfMessages)
            val obj = json.optJsonObject(t.name) ?: continue
            val response = obj.getJSONObject("content")
            ctx = RequestContext(t, traceId, response, elapsed)
            // attempt counts from zero, so it is logged as attempt + 1.
            AppLog.logInfo(
                "HttpPollClient",
                "Fikk asyncResponse (topic '$t') via REST på ${attempt + 1}. forsøk etter $elapsed ms",
                traceId,
                true
            )
            break
        }
        return ctx
    }
}
