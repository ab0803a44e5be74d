/*
 * Shows a loading dialog through the password error controller's fragment manager while a request
 * runs, and sends app errors to that controller's dialog.
 */
package network.request

import android.content.Context
import app.loading.createLoadingDialog
import app.loading.findLoadingDialog
import no.calvadex.mobile.exception.AppException
import app.ui3.PasswordErrorController
import app.ui3.fragment

abstract class ViewModelActionBase(context: Context, private val dialogController: PasswordErrorController, private val loadingText: String) : ExceptionRequest(ExceptionRequest.UNUSED_REQUEST_TYPE, context, false) {

    final override fun onShow() {

        with(dialogController) {
            // The lookup stops a second loading dialog from stacking on one already shown.
            if (getManager().findLoadingDialog() == null) {
                createLoadingDialog(loadingText).attachTarget(fragment, 0)
            }
        }
    }

    final override fun onHide() {
        // dismissAllowingStateLoss lets hiding work even after the screen's state was saved. With
        // no dialog found, nothing happens.
        dialogController.getManager().findLoadingDialog()?.dismissAllowingStateLoss()
    }

    override fun onAppError(e: AppException) {
        dialogController.showException(e)
    }

}
