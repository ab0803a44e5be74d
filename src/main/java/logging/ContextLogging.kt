package logging

import android.content.Context
import app.ui2.AppLog
import no.calvadex.mobile.restful.TraceId

/**
 * Logs [text] as a warning under this context's class name and sends it with [traceId] to the
 * server log, so a user step can be followed there.
 */
fun Context.logWarnWithTraceId(traceId: TraceId, text: String) {
    AppLog.logWarnWithTraceId(javaClass.name, text, traceId, true)
}
