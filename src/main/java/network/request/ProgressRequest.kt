package network.request

import android.content.Context
import androidx.annotation.StringRes
import app.ui3.FragmentLifecycle
import no.calvadex.mobile.exception.AppException

/**
 * Progress and errors go to the fragment controller. messageId must be a string resource.
 */
abstract class ProgressRequest(context: Context, val progressController: FragmentLifecycle, @param:StringRes private val messageId: Int) : ExceptionRequest(ExceptionRequest.UNUSED_REQUEST_TYPE, context, false) {

    override fun onShow() {
        progressController.showLoading(messageId)
    }

    override fun onHide() {
        progressController.hideLoading()
    }

    /** Shows the loading state; [onShow]'s work under the name the shared data callback overrides. */
    open fun onStarted() {
        progressController.showLoading(messageId)
    }

    /** Ends the loading state; [onHide]'s work under the name the shared data callback overrides. */
    open fun onFinished() {
        progressController.hideLoading()
    }

    override fun onAppError(e: AppException) {
        // The error is shown with request code 0 and no extras.
        progressController.show(e, 0, null)
    }

}
