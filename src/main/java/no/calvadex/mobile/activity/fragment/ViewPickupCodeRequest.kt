/*
 * Callback for two pickup code requests on ViewPickupCodeFragment, chosen by mode. Mode 0 treats
 * success as a receipt sent by email and shows a snackbar only while the fragment is active. Any
 * other mode stores the returned PickupCodeWrapper on the fragment and redraws it. Server errors
 * in mode 0 go to the fragment's own handler, and in other modes to the base class.
 */
package no.calvadex.mobile.activity.fragment

import android.content.Context
import android.os.Bundle
import app.ticket2.PickupCodeWrapper
import app.ui2.AppLog
import app.context.FragmentStateChecker
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import network.request.AsyncDataCallback
import no.calvadex.mobile.R
import no.calvadex.mobile.exception.ServerException
import snackbars.SnackbarHelper as CoroutineLauncher

/**
 * context, errorController and errorView must be non-null: the !! operators throw
 * NullPointerException during construction. Mode 1 passes 4053 to the base class, and every other
 * mode passes 4007.
 */
class ViewPickupCodeRequest(
    context: Context?,
    override val fragment: ViewPickupCodeFragment,
    errorController: PasswordErrorController?,
    errorView: OfflineSnackbarController?,
    data: Bundle,
    private val mode: Int
) : AsyncDataCallback(context!!, fragment, errorController!!, errorView!!, if (mode == 1) 4053 else 4007, data) {
    override fun onData(`object`: Any?) {
        when (mode) {
            0 -> {
                if (FragmentStateChecker.isActive(fragment)) {
                    val text = fragment.getText(R.string.success_sent_to_email)
                    val ft = CoroutineLauncher.makeSnackbar(text, fragment, 0)
                    ft?.show()
                    AppLog.logInfo(ViewPickupCodeFragment.TAG, "Receipt sent on email", true)
                }
            }
            else -> {
                // A null or other-typed result makes this cast throw before anything is stored.
                val pcw = `object` as PickupCodeWrapper
                fragment.setPcw(pcw)
                fragment.redraw()
            }
        }
    }

    override fun onServerError(e: ServerException) {
        when (mode) {
            0 -> fragment.handleSystemException(e)
            else -> super.onServerError(e)
        }
    }

}
