/*
 * Routes success, failure and retry results to one of three targets chosen by kind: a
 * TicketViewModel's UI state, trace-id logging, or a ZoneMapView2 that receives zone bitmaps. Each
 * override switches on kind and casts target to the matching type. A kind that does not match its
 * target therefore throws ClassCastException on the first callback.
 */
package app.ticket.notification

import android.content.Context
import android.graphics.Bitmap
import app.ui2.AppLog
import app.ui2.LogFlags
import views.ZoneImageView as ZoneBitmapView
import app.model.parcel.InfoPage
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.NetworkUnavailableException
import no.calvadex.mobile.exception.ServerException
import no.calvadex.mobile.restful.TraceId
import app.sheet.AbstractSheetContent
import app.media.ZoneMapView2

class ResultCallback : AbstractSheetContent {
    // 0: target is a TicketViewModel, 1: target is a TraceId for logging, 2: target is a ZoneMapView2
    val kind: Int
    val target: Any

    /**
     * kind and target are stored without any check; their pairing is tested only by the casts in
     * the callbacks.
     */
    constructor(kind: Int, context: Context, target: Any) : super(context) {
        this.kind = kind
        this.target = target
    }

    /**
     * A null context makes the !! throw NullPointerException before the superclass is built.
     */
    constructor(zoneMapView: ZoneMapView2, context: Context?) : super(context!!) {
        this.kind = 2
        this.target = zoneMapView
    }

    override fun onAppError(appException: AppException) {
        when (this.kind) {
            0 -> {
                // When the current state is null, null is passed to m and the error is not
                // recorded. Otherwise the new state keeps the current infoPage and carries the
                // exception.
                val mutableLiveData = (target as TicketViewModel)._uiState
                val infoListUiState = mutableLiveData.value
                mutableLiveData.m(
                    if (infoListUiState != null) InfoListUiState(
                        infoListUiState.infoPage, false, appException
                    ) else null
                )
            }
            1 -> {
                val loggingEnabled = LogFlags.enabled
                val logTag = "StickyTicketNotificationAlarmReceiver"
                val traceId = target as TraceId
                // Kind 1 only logs the failure against the trace id and changes no state.
                AppLog.logInfoWithTraceId(
                    logTag,
                    "StickyNotification update failed with: " + appException.localizedMessage,
                    traceId,
                    true
                )
            }
            else -> Unit
        }
    }

    override fun onData(obj: Any?) {
        when (this.kind) {
            0 -> {
                // Kind 0 expects an InfoPage; any other payload type throws ClassCastException
                // here.
                val infoPage = obj as InfoPage
                val mutableLiveData = (target as TicketViewModel)._uiState
                val value = mutableLiveData.value
                // The new state carries the page and a null error, which drops any earlier error.
                mutableLiveData.m(if (value != null) InfoListUiState(infoPage, false, null) else null)
            }
            1 -> {
                // Kind 1 receives a Boolean result and logs it with the trace id.
                val booleanValue = obj as Boolean
                val loggingEnabled = LogFlags.enabled
                val logTag = "StickyTicketNotificationAlarmReceiver"
                val logMessage = "StickyNotification updated: " + booleanValue
                val traceId = target as TraceId
                AppLog.logInfoWithTraceId(logTag, logMessage, traceId, true)
            }
            else -> {
                // Any kind other than 0 or 1 lands here and is treated as the zone map case.
                val bitmap = obj as Bitmap?
                val containerView = target as ZoneMapView2
                val context = containerView.container.context
                // A detached container has no context, and then the bitmap is dropped instead of
                // added; so is a missing bitmap (no position file for the tile).
                if (context != null && bitmap != null) {
                    containerView.container.addView(ZoneBitmapView(context, bitmap, containerView.pan))
                }
            }
        }
    }

    override fun onRetry() {
        when (this.kind) {
            0 -> {
                val mutableLiveData = (target as TicketViewModel)._uiState
                val value = mutableLiveData.value
                // A retry resets the state to no page and a NetworkUnavailableException, again
                // only when a state exists.
                mutableLiveData.m(if (value != null) InfoListUiState(
                    null, false, NetworkUnavailableException()
                ) else null)
            }
            1 -> {
                val loggingEnabled = LogFlags.enabled
                val logTag = "StickyTicketNotificationAlarmReceiver"
                val traceId = target as TraceId
                AppLog.logInfoWithTraceId(logTag, "StickyNotification update failed with network unavailable}", traceId, true)
            }
            else -> Unit
        }
    }

    override fun onServerError(serverException: ServerException) {
        // With no else branch, kinds other than 0 and 1 ignore server errors, just as kind 2
        // ignores app errors and retries.
        when (this.kind) {
            // Kind 0 handles a server error like any other app error, through onAppError.
            0 -> onAppError(serverException)
            1 -> {
                val loggingEnabled = LogFlags.enabled
                val logTag = "StickyTicketNotificationAlarmReceiver"
                val message = "StickyNotification update failed with: " + serverException.localizedMessage
                AppLog.logInfoWithTraceId(logTag, message, target as TraceId, true)
            }
        }
    }

    private fun onAppError2(appException: AppException) {}

    private fun onStart() {}

    private fun onServerError2(serverException: ServerException) {}
}
