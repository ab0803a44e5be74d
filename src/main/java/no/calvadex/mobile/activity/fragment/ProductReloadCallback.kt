package no.calvadex.mobile.activity.fragment

import android.app.Activity
import android.content.Context
import app.ui3.PasswordErrorController
import network.request.ExceptionRequest
import no.calvadex.mobile.exception.AppException

/**
 * Hears the reload of the products after the one being bought turned out to be unavailable: the
 * confirmation screen's [activity] closes, so the traveller picks again from the fresh list. A
 * failure shows its error under request code 3060, which closes the screen as well.
 */
class ProductReloadCallback(
    context: Context,
    private val purchaseFragment: ConfirmPurchaseFragment,
    private val activity: Activity,
    private val dialogController: PasswordErrorController,
) : ExceptionRequest(UNUSED_REQUEST_TYPE, context) {

    override fun onData(result: Any?) {
        activity.finish()
    }

    override fun onAppError(e: AppException) {
        // The dialog needs the screen; without it there is nothing to show it on.
        if (purchaseFragment.isAdded) {
            dialogController.showException(e, 3060)
        } else {
            activity.finish()
        }
    }
}
