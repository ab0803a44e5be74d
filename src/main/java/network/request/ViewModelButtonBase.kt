/*
 * Shows progress on an element instead of a dialog. The final onShow and onHide toggle
 * errorProgressView, and nothing happens when it is null. Each failure first stops the progress,
 * then goes to the password error controller with the BUTTON close flags. App errors also carry
 * requestCode and extras; server errors do not.
 */
package network.request

import android.content.Context
import android.os.Bundle
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.ServerException
import no.calvadex.mobile.activity.fragment.BaseScreenFragment
import app.ui3.PasswordErrorController
import app.ui3.OfflineSnackbarController
import app.ui5.ElementContract
import app.model.parcel.FeatureFlags

abstract class ViewModelButtonBase(
    context: Context,
    private val fragment: BaseScreenFragment,
    val dialogController: PasswordErrorController,
    val offlineSnackbarController: OfflineSnackbarController,
    val errorProgressView:ElementContract?,
    val requestCode: Int,
    val extras: Bundle? = null) : ExceptionRequest(ExceptionRequest.UNUSED_REQUEST_TYPE, context, false) {

    /**
     * Fixed for every instance, since no constructor parameter sets it.
     */
    val throwToFrontAtClose = FeatureFlags.BUTTON

    final override fun onShow() {
        errorProgressView?.setInProgress(true)
    }

    final override fun onHide() {
        errorProgressView?.setInProgress(false)
    }

    override fun onRetry() {
        val snackbar = offlineSnackbarController.createSnackbar(requestCode, extras)
        fragment.getFragmentSnackbar().show(snackbar)
    }

    override fun onAppError(e: AppException) {
        // Progress is stopped here too, not only in onHide, so the element is idle once the error
        // dialog is shown.
        errorProgressView?.setInProgress(false)
        dialogController.showException(e, requestCode, throwToFrontAtClose, extras)
    }

    override fun onServerError(e: ServerException) {
        errorProgressView?.setInProgress(false)
        dialogController.showException(e, throwToFrontAtClose = throwToFrontAtClose)
    }

}
