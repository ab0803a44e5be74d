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
 * Callback that loads behind a delayed snackbar and reports errors with a request code, which
 * defaults to 0.
 */
abstract class AsyncDataCallback(context: Context, open val fragment: FragmentSnackbarProvider,
                                 val dialogController: PasswordErrorController,
                                 val offlineSnackbarController: OfflineSnackbarController,
                                 private val requestCode: Int = 0, val extra: Parcelable? = null,
                                 loadingText: String = context.getString(R.string.loading_dialog),
                                 private val throwToFrontAtClose: FeatureFlags = FeatureFlags.DEFAULT) : ApiCallback(context, fragment, dialogController, offlineSnackbarController,
                                    loadingText) {

    /**
     * The form with only the flags that decide whether closing an error dialog sends the user to
     * the front screen; request code 0, no extra, the default loading text.
     */
    constructor(context: Context, fragment: FragmentSnackbarProvider, dialogController: PasswordErrorController,
                offlineSnackbarController: OfflineSnackbarController, featureFlags: FeatureFlags) :
            this(context, fragment, dialogController, offlineSnackbarController, throwToFrontAtClose = featureFlags)

    /**
     * The form with a request code and extra and the flags that decide whether closing an error
     * dialog sends the user to the front screen (the default ones when null); the loading text is
     * the default one.
     */
    constructor(context: Context, fragment: FragmentSnackbarProvider, dialogController: PasswordErrorController,
                offlineSnackbarController: OfflineSnackbarController, requestCode: Int, extra: Parcelable?,
                customApiErrorHandler: FeatureFlags?) :
            this(context, fragment, dialogController, offlineSnackbarController, requestCode, extra,
                throwToFrontAtClose = customApiErrorHandler ?: FeatureFlags.DEFAULT)


    /**
     * Replaces ExceptionRequest's retry, which would otherwise report the missing network as an
     * app error.
     */
    override fun onRetry() {
        val snackbar = offlineSnackbarController.createSnackbar(requestCode, extra)
        fragment.getFragmentSnackbar().show(snackbar)
    }

    override fun onAppError(e: AppException) {
        dialogController.showException(e, requestCode, throwToFrontAtClose, extra)
    }

    /**
     * Server and app errors pass identical arguments, so the dialog call alone cannot tell them
     * apart.
     */
    override fun onServerError(e: ServerException) {
        dialogController.showException(e, requestCode, throwToFrontAtClose, extra)
    }
}
