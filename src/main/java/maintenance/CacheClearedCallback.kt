package maintenance

import android.content.Context
import app.ui2.AppLog
import network.request.ExceptionRequest
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.restful.TraceId

/**
 * Hears how the cache clearing that a CLEAR_CACHE push message starts went: the service shows
 * nothing, so both the outcome and a failure are only logged under the message's [traceId].
 */
class CacheClearedCallback(context: Context, private val traceId: TraceId) :
    ExceptionRequest(UNUSED_REQUEST_TYPE, context) {

    override fun onData(result: Any?) {
        AppLog.logInfoWithTraceId("FcmMessageListenerService", "All caches cleared on request", traceId, true)
    }

    override fun onAppError(e: AppException) {
        AppLog.logWarnThrowable("FcmMessageListenerService", "Clearing the caches failed", e, true)
    }
}
