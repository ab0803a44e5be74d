/*
 * A progress-dialog request that reports failures against a request code. ProgressRequest shows
 * and hides loading on the FragmentLifecycle controller. This subclass sends a lost connection and
 * app errors back to that same controller with requestCode and extras. Server errors instead go to
 * the password error controller's dialog.
 */
package network.request

import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import no.calvadex.mobile.R
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.ServerException
import app.ui3.FragmentLifecycle
import app.ui3.PasswordErrorController
import app.model.parcel.FeatureFlags

abstract class ProgressFragmentRequest(context: Context, fragment: Fragment,
                                       private val dialogController: PasswordErrorController,
                                       progressDialogController: FragmentLifecycle,
                                       private val requestCode: Int, private val extras: Bundle? = null,
                                       @StringRes messageId: Int = R.string.loading_dialog, private val throwToFrontAtClose: FeatureFlags = FeatureFlags.DEFAULT) : ProgressRequest(context, progressDialogController, messageId) {


    /** The same request, naming the codes that send the user to the front as [failureHandler]. */
    constructor(context: Context, fragment: Fragment, dialogController: PasswordErrorController,
                progressDialogController: FragmentLifecycle, requestCode: Int, failureHandler: FeatureFlags)
        : this(context, fragment, dialogController, progressDialogController, requestCode, null, R.string.loading_dialog, failureHandler)

    override fun onRetry() {
        progressController.showOffline(requestCode, extras)
    }

    /**
     * Overrides ProgressRequest's version, which reports code 0 and no extras.
     */
    override fun onAppError(e: AppException) {
        progressController.show(e, requestCode, extras)
    }

    /**
     * Server errors carry no request code or extras here, only throwToFrontAtClose.
     */
    override fun onServerError(e: ServerException) {
        dialogController.showException(e, throwToFrontAtClose = throwToFrontAtClose)
    }
}
