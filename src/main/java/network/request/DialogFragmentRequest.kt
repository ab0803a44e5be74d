/*
 * Runs a request behind a loading dialog and reports its outcome against a request code. Showing
 * and hiding the dialog come from ViewModelActionBase. This class decides where a lost connection
 * and errors go: to an offline snackbar in the fragment, or to the password error controller's
 * dialog. Each carries requestCode, extra and the close flags, so the screen can tell which
 * request failed.
 */
package network.request

import android.content.Context
import android.os.Parcelable
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.FragmentSnackbarProvider
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.ServerException
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import app.model.parcel.FeatureFlags

/**
 * requestCode and extra are stored only to be handed back with each snackbar or error dialog.
 * throwToFrontAtClose defaults to FeatureFlags.DEFAULT.
 */
abstract class DialogFragmentRequest(
        context: Context,
        private val fragment: FragmentSnackbarProvider, val dialogController: PasswordErrorController,
        val offlineSnackbarController: OfflineSnackbarController, private val requestCode: Int,
        val extra: Parcelable? = null, loadingText: String = context.getString(R.string.loading_dialog),
        private val throwToFrontAtClose: FeatureFlags = FeatureFlags.DEFAULT) :

        ViewModelActionBase(context, dialogController, loadingText) {

    /**
     * The launcher's form: no extra, the text shown while the request runs, and the flags that
     * decide whether closing an error dialog sends the user to the front screen (the default ones
     * when null).
     */
    constructor(
        context: Context,
        fragment: FragmentSnackbarProvider, dialogController: PasswordErrorController,
        offlineSnackbarController: OfflineSnackbarController, requestCode: Int,
        crashlyticsCustomLog: String, featureFlags: FeatureFlags?,
    ) : this(context, fragment, dialogController, offlineSnackbarController, requestCode, null, crashlyticsCustomLog,
        featureFlags ?: FeatureFlags.DEFAULT)

    override fun onRetry() {
        val snackbar = offlineSnackbarController.createSnackbar(requestCode, extra)
        fragment.getFragmentSnackbar().show(snackbar)
    }

    override fun onAppError(e: AppException) {
        dialogController.showException(e, requestCode, throwToFrontAtClose, extra)
    }

    /**
     * Being final, this path cannot be changed by subclasses, though they may still override
     * onAppError. Unlike the base class, a server error here is not turned into an app error.
     */
    final override fun onServerError(e: ServerException) {
        dialogController.showException(e, requestCode, throwToFrontAtClose, extra)
    }

}
