/*
 * Handles one of two callback results, chosen by mode. A nonzero mode logs a remote config update
 * result and returns Unit. Mode 0 logs a ticket response and parses it into a ticket.
 */
package app.network

import app.ui2.AppLog
import app.ui2.LogFlags
import app.parser.SecureTicketParser as CoroutineLauncher
import kotlin.jvm.internal.Lambda
import no.calvadex.mobile.restful.TraceId
import org.json.JSONObject

class ResponseLogger constructor(
    val traceId: TraceId,
    val mode: Int
) : Lambda<Any?>(1), (Any?) -> Any? {

    override operator fun invoke(p1: Any?): Any? {
        if (mode != 0) {
            // A null argument is allowed and is logged as null.
            val boolChecker = p1 as Boolean?

            AppLog.logInfoWithTraceId(
                "RemoteConfigUtils",
                "Update success. New config: " + boolChecker, traceId, false
            )

            return Unit
        } else {
            val response = p1 as String

            if (LogFlags.enabled) {
                // large base64 fields are shortened before logging
                val jsonObject1 = JSONObject(response)
                if (jsonObject1.has("animation")) {
                    jsonObject1.put("animation", "...")
                }
                if (jsonObject1.has("qrCode")) {
                    jsonObject1.put("qrCode", "...")
                }

                AppLog.logInfoWithTraceId(
                    "PurchaseClient", "Ticket data with short base64-data: " +
                            jsonObject1.toString(4),
                    traceId, true
                )
            }

            // The original text is parsed again, so invalid JSON throws here even when logging is
            // off.
            return CoroutineLauncher.parseTicket(JSONObject(response))
        }
    }
}
