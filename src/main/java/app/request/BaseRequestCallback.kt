package app.request

import android.content.Context
import android.os.Parcelable
import no.calvadex.mobile.R
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import network.request.AsyncDataCallback
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.ServerException
import no.calvadex.mobile.activity.fragment.FragmentSnackbarProvider

/**
 * A screen's request callback with its steps named for subclasses: [prepareSubmit] when the
 * request starts (the loading state, showing [errorText]), [onResultReceived] with the answer, and
 * [handleError] for an error, which by default shows it with [resultCode] and [paymentInfo] as the
 * retry parameters.
 */
abstract class BaseRequestCallback(
    context: Context,
    fragment: FragmentSnackbarProvider,
    dialogController: PasswordErrorController,
    offlineSnackbarController: OfflineSnackbarController,
    resultCode: Int,
    paymentInfo: Parcelable? = null,
    errorText: String = context.getString(R.string.loading_dialog),
) : AsyncDataCallback(context, fragment, dialogController, offlineSnackbarController, resultCode, paymentInfo, errorText) {

    abstract fun onResultReceived(result: Any?)

    open fun prepareSubmit() {
        super.onShow()
    }

    open fun handleError(error: AppException) {
        super.onAppError(error)
    }

    final override fun onShow() {
        prepareSubmit()
    }

    final override fun onData(data: Any?) {
        onResultReceived(data)
    }

    final override fun onAppError(e: AppException) {
        handleError(e)
    }

    /** A server's error takes the same step, where the screens tell its message codes apart. */
    final override fun onServerError(e: ServerException) {
        handleError(e)
    }
}
