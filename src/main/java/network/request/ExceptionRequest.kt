/*
 * Base for request callbacks that fixes a request type when it is built. For the type
 * UNUSED_REQUEST_TYPE, both a lost connection and a server error are funnelled into onAppError, so
 * a subclass needs only one error path. Every subclass in these files passes that type.
 */
package network.request

import android.content.Context
import app.sheet.AbstractSheetContent
import app.ui2.AppLog
import java.util.UUID
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.NetworkUnavailableException
import no.calvadex.mobile.exception.ServerException
import no.calvadex.mobile.restful.TraceId

abstract class ExceptionRequest : AbstractSheetContent {

    private val requestType: Int

    constructor(requestType: Int, context: Context?, skipCheck: Boolean) : super(context) {
        this.requestType = requestType
    }

    constructor(requestType: Int, context: Context) : super(context) {
        this.requestType = requestType
    }

    override fun onRetry() {
        when {
            requestType == UNUSED_REQUEST_TYPE -> {
                AppLog.log("cb.d", "Got network missing in local request")
                // A lost connection becomes an AppException wrapping NetworkUnavailableException.
                // It gets a fresh trace id of the form kkdroid- plus a random UUID, so each
                // occurrence has its own id.
                onAppError(AppException(NetworkUnavailableException(), traceId = TraceId("kkdroid-${UUID.randomUUID()}")))
            }
            else -> reset()
        }
    }

    private fun reset() { }

    override fun onAppError(e: AppException) { }

    override fun onServerError(e: ServerException) {
        when {
            requestType ==  UNUSED_REQUEST_TYPE -> {
                AppLog.log("cb.d", "Got system exception in local request")
                // The ServerException is passed on as it is, since it is an AppException, so the
                // override of onAppError handles it.
                onAppError(e)
            }
            else -> handleServerException(e)
        }
    }

    override fun onData(result: Any?) {
    }

    private fun handleServerException(serverException: ServerException) {
    }

    companion object {
        const val UNUSED_REQUEST_TYPE = 0
    }
}
