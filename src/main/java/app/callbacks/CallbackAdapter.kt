/*
 * Bundles several callback roles into one class. `kind` picks the behaviour, and `target` holds
 * the object that behaviour acts on. onResult handles either a location-permission answer or an
 * activity result routed by its "plrc" extra. onComplete finishes or cancels something once a task
 * ends. One `then` turns a registration reply bundle into a token or an IOException, and the other
 * wraps `target` in a finished task. apply encodes a session event to bytes. Creators must pair
 * kind and target to match, since each branch casts `target` unchecked.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.callbacks

import activityresult.ResultCallback
import androidx.activity.result.ActivityResult
import android.content.Context
import android.content.Intent
import android.os.BaseBundle
import android.os.Bundle
import androidx.fragment.app.Fragment as G_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import analytics.Analytics
import events.ResultListener
import app.model.parcel.PermissionError
import app.model.parcel.PermissionErrorType
import app.ui3.LocationController as LocationPermissionHandler
import no.calvadex.mobile.restful.TraceId
import app.routecard.RouteSelectionView as PaymentResultHandler
import analytics.PermissionType as PermissionSource
import com.google.firebase.sessions.SessionEvent
import com.google.firebase.sessions.SessionEvents
import sync.SyncInput
import sync.SyncResult
import com.google.android.datatransport.Transformer as PayloadEncoder
import java.io.IOException
import java.util.concurrent.ScheduledFuture

class CallbackAdapter(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) :
    Continuation<Bundle?, String?>,
    OnCompleteListener<Any?>,
    ResultCallback,
    SuccessContinuation<SyncInput?, SyncResult?>,
    ResultListener,
    PayloadEncoder<Any?, Any> {
    /**
     * Kind 4 expects a Boolean grant flag and a LocationPermissionHandler target; a null or
     * non-Boolean result makes the cast throw.
     */
    override fun onResult(result: Any?) {
        when (kind) {
            4 -> {
                val granted = result as Boolean
                val adapter = target as LocationPermissionHandler
                val fragment: G_2 = adapter.fragment
                val traceId: TraceId? = adapter.traceId
                if (granted) {
                    // Analytics is logged only while the fragment has a context, but the location
                    // request below runs either way.
                    val context: Context? = fragment.getContext()
                    if (context != null) {
                        Analytics.logPermission(context, traceId, PermissionSource.LOCATION, true)
                    }
                    adapter.requestLocation(adapter.searchInProgress)
                } else {
                    val context: Context? = fragment.getContext()
                    if (context != null) {
                        Analytics.logPermission(context, traceId, PermissionSource.LOCATION, false)
                    }
                    // A denial logs false and shows a DENIED PermissionError whose other two
                    // fields are left null.
                    val permissionErrorType: PermissionErrorType =
                        PermissionErrorType.DENIED
                    adapter.showLocationError(
                        PermissionError(
                            permissionErrorType, null, null
                        )
                    )
                }
            }
            else -> {
                // Every kind other than 4 takes this path and expects an ActivityResult with a
                // PaymentResultHandler target.
                val activityResult = result as ActivityResult
                val handler = target as PaymentResultHandler
                // -1 is RESULT_OK
                if (activityResult.resultCode == -1) {
                    // Any other result code, or a missing intent or extras bundle, leaves the
                    // handler untouched.
                    val data: Intent? = activityResult.data
                    if (data != null) {
                        val extras: BaseBundle? = data.getExtras()
                        if (extras != null) {
                            // getInt returns 0 when "plrc" is absent, which lands in the empty
                            // else branch, so a missing or unknown code changes nothing.
                            val code = extras.getInt("plrc")
                            when (code) {
                                20, 22 -> handler.applyFromResult(data)
                                // Only 21 and 24 pass the code along, so applyToResult can tell
                                // them apart; plrc 24 calls applyToResult(24, data), while 20 and
                                // 22 both call applyFromResult(data).
                                21, 24 -> handler.applyToResult(code, data)
                                else -> {}
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The argument must be a SessionEvent; the encoder's string is turned into UTF-8 bytes, and
     * `!!` throws if the encoder returns null.
     */
    override fun apply(task: Any?): Any {
        return SessionEvents.SESSION_EVENT_ENCODER.encode(
            task as SessionEvent
        )!!.toByteArray(Charsets.UTF_8)
    }

    /**
     * The task's outcome is never inspected; only kind decides. Kind 1 passes a possibly null
     * Intent to WakefulIntents.complete, kind 2 sets the request's completion to null, and any
     * other kind cancels a ScheduledFuture without interrupting a running action.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            1 -> WakefulIntents.complete(
                target as Intent?
            )
            2 -> (target as ServiceRequest).completion.trySetResult(null)
            else -> (target as ScheduledFuture<*>).cancel(false)
        }
    }

    /**
     * An IOException failure of the task is rethrown as is, and a null bundle becomes
     * SERVICE_NOT_AVAILABLE. Keys are tried in order registration_id, unregistered, error: error
     * "RST" throws INSTANCE_ID_RESET, and error "X" throws IOException("X").
     */
    override fun then(task: Task<Bundle?>): String? {
        val result: Bundle = task.getResult(
            IOException::class.java
        ) ?: throw IOException("SERVICE_NOT_AVAILABLE")
        var registrationId = result.getString("registration_id")
        if (registrationId == null) {
            // With no token present, an "unregistered" value is returned in its place.
            registrationId = result.getString("unregistered")
            if (registrationId == null) {
                val str = result.getString("error")
                if ("RST" == str) {
                    throw IOException("INSTANCE_ID_RESET")
                }
                if (str != null) {
                    throw IOException(str)
                }
                // Response carries neither a token nor an error
                result.toString()
                Throwable()
                // A bundle with none of the three keys fails the same way as a missing bundle.
                throw IOException("SERVICE_NOT_AVAILABLE")
            }
        }
        return registrationId
    }

    /**
     * Ignores its input and returns an already completed task holding `target`, which must be a
     * SyncResult or null.
     */
    override fun then(o: SyncInput?): Task<SyncResult?> {
        return Tasks.forResult(target as SyncResult?)
    }
}
