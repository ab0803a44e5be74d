package util.threads

import app.ui2.AppLog
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.material.snackbar.Snackbar
import network.request.ApiCallback
import no.calvadex.mobile.restful.TraceId

/**
 * Shared implementation of several small callbacks; [kind] selects the behaviour and [receiver]
 * is what it works on. As a failure listener (kind 16, the application's Remote Config update)
 * the receiver is the start's trace id, under which the failure is logged.
 */
class TimeSetAdapter(@JvmField val receiver: Any?, @JvmField val kind: Int) : OnFailureListener, callbacks.NavTab {

    override fun onFailure(exception: Exception) {
        // The same tag as the success log of the update, so both outcomes read together.
        AppLog.logWarnWithThrowable("RemoteConfigUtils", "Update failed", exception, receiver as TraceId, true)
    }

    /**
     * As the callback of a delayed loading snackbar (kind 15, an [ApiCallback]'s): the shown
     * snackbar is handed to the request's fragment.
     */
    fun onSnackbarReady(snackbar: Snackbar) {
        (receiver as ApiCallback).onLoadingSnackbarShown(snackbar)
    }

    /** As a scroll view's listener ([callbacks.NavTab]), the receiver is the card panel that scrolling shrinks. */
    val cardPanel: Any?
        get() = receiver
}
