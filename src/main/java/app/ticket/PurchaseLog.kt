package app.ticket

import app.ui2.AppLog
import no.calvadex.mobile.restful.TraceId

/**
 * [AppLog.logWarnWithTraceId] under the argument names the purchase details use: [tag], [message],
 * and [firebaseLog] for whether the warning is also sent to the remote log.
 */
internal fun AppLog.logWarnWithTraceId(tag: String, message: String, traceId: TraceId, firebaseLog: Boolean) =
    logWarnWithTraceId(tagIn = tag, msg = message, traceId = traceId, sendToRemote = firebaseLog)
