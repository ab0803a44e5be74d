package app.async

import android.content.Context
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import no.calvadex.mobile.activity.fragment.FragmentSnackbarProvider
import no.calvadex.mobile.exception.AppException

/**
 * The request callback ([network.request.ApiCallback]: a delayed loading snackbar, errors as
 * dialogs) with hooks for the result ([onSuccess]) and for an app or server error ([onError]).
 * The hooks live here, not on the untyped base, since there an onSuccess(Any?) would clash on the
 * JVM with the typed onSuccess(T) of [AsyncDataCallback].
 */
abstract class ApiCallback(
    context: Context,
    fragment: FragmentSnackbarProvider,
    dialogController: PasswordErrorController,
    offlineSnackbarController: OfflineSnackbarController,
) : network.request.ApiCallback(context, fragment, dialogController, offlineSnackbarController) {

    /** The task's result; by default the loading state alone ends. */
    open fun onSuccess(result: Any?) {}

    /** The task failed: by default the error dialog is shown. */
    open fun onError(e: AppException?) {
        if (e != null) super.onAppError(e)
    }

    override fun onData(result: Any?) {
        onSuccess(result)
    }

    override fun onAppError(e: AppException) {
        onError(e)
    }
}
