package logging

import app.ui2.AppLog
import no.calvadex.mobile.restful.TraceId

/**
 * Short names for the app log ([AppLog]): each call writes the line locally and, where asked,
 * sends it with its trace id to the server log.
 */
object Logger {
    @JvmStatic
    fun debug(tag: String, msg: String, traceId: TraceId, sendToRemote: Boolean) {
        // The app log keeps debug lines local, so the trace id and remote flag go no further.
        AppLog.logDebug(tag, msg)
    }

    @JvmStatic
    fun logDebug(tag: String, msg: String, traceId: TraceId, sendToRemote: Boolean) =
        debug(tag, msg, traceId, sendToRemote)

    @JvmStatic
    fun info(tag: String, msg: String, traceId: TraceId, sendToRemote: Boolean) =
        AppLog.logInfoWithTraceId(tag, msg, traceId, sendToRemote)

    @JvmStatic
    fun infoWithTrace(tag: String, msg: String, traceId: TraceId, sendToRemote: Boolean) =
        AppLog.logInfoWithTraceId(tag, msg, traceId, sendToRemote)

    @JvmStatic
    fun warn(tag: String, msg: String) = AppLog.logWarn(tag, msg)

    @JvmStatic
    fun warn(tag: String, msg: String, traceId: TraceId, sendToRemote: Boolean) =
        AppLog.logWarnWithTraceId(tag, msg, traceId, sendToRemote)

    @JvmStatic
    fun warnWithTrace(tag: String, msg: String, traceId: TraceId, sendToRemote: Boolean) =
        AppLog.logWarnWithTraceId(tag, msg, traceId, sendToRemote)

    @JvmStatic
    fun error(tag: String, msg: String, traceId: TraceId, sendToRemote: Boolean) =
        AppLog.logErrorWithTraceId(tag, msg, traceId, sendToRemote)

    @JvmStatic
    fun error(tag: String, msg: String, tr: Throwable, traceId: TraceId, sendToRemote: Boolean) =
        AppLog.logErrorWithThrowable(tag, msg, tr, traceId, sendToRemote)

    @JvmStatic
    fun exception(tag: String, msg: String, tr: Throwable, traceId: TraceId, sendToRemote: Boolean) =
        AppLog.logErrorWithThrowable(tag, msg, tr, traceId, sendToRemote)
}
