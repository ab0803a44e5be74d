/*
 * Routes the result of one ExceptionRequest to one of three receivers, picked by the constructor
 * and stored in kind and field. On error, kind 0 moves the sticky-ticket proxy activity on, kind 1
 * logs a warning and shows an error toast, and kind 2 does nothing. On data, kind 0 also moves on,
 * kind 1 logs that the location was written, and kind 2 passes a LiveData list's size to a
 * callback.
 */
package app.activity

import android.content.Context
import androidx.lifecycle.LiveData as M_2
import app.ui2.AppLog
import app.ui2.LogFlags
import no.calvadex.mobile.activity.StickyTicketNotificationProxyActivity
import no.calvadex.mobile.activity.fragment.PickLocationFragment
import no.calvadex.mobile.exception.AppException
import network.request.ExceptionRequest

class ActionCallback : ExceptionRequest {
    val kind: Int
    /**
     * The receiver for kind; each cast below is correct only because one constructor sets both
     * together.
     */
    val field: Any

    constructor(owner: Context, fragment: PickLocationFragment) : super(0, owner, false) {
        this.kind = 1
        this.field = fragment
    }

    /**
     * Kind 2 is the only one that leaves the request's third argument at its default.
     */
    constructor(owner: Context, target: (Int) -> Unit) : super(0, owner) {
        this.kind = 2
        this.field = target
    }

    constructor(activity: StickyTicketNotificationProxyActivity, owner: Context?) : super(0, owner!!, false) {
        this.kind = 0
        this.field = activity
    }

    override fun onAppError(exception: AppException) {
        when (kind) {
            0 -> {
                (field as StickyTicketNotificationProxyActivity).startNextActivity()
            }

            1 -> {
                val useNewLogging = LogFlags.enabled
                val tag = PickLocationFragment.TAG
                AppLog.logWarnThrowable(tag, exception.toString(), exception, true)
                (field as PickLocationFragment).dialogController.showErrorToast(exception)
            }

            else -> {}
        }
    }

    private fun ignoreError(exception: AppException) {
    }

    override fun onData(result: Any?) {
        when (kind) {
            0 -> {
                result as Unit
                (field as StickyTicketNotificationProxyActivity).startNextActivity()
            }

            1 -> {
                // The cast throws unless the result is Unit.
                result as Unit
                val useNewLogging = LogFlags.enabled
                val tag = PickLocationFragment.TAG
                AppLog.logInfo(tag, "Written location to either stop or zone history table", true)
            }

            else -> {
                // For kind 2 the result must be a LiveData holding a list or null; a null value
                // skips the callback, and a list of 3 items calls target(3).
                val lifecycleState = result as M_2<*>
                val result = lifecycleState.value as List<*>?
                if (result != null) {
                    (field as (Int) -> Unit).invoke(result.size)
                }
            }
        }
    }
}
