package app.callback

import android.content.Context
import android.os.Bundle
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import app.ui5.ElementContract
import no.calvadex.mobile.activity.fragment.BaseScreenFragment
import no.calvadex.mobile.exception.AppException

/**
 * The button request ([network.request.ViewModelButtonBase]: progress on the button, a retry
 * snackbar, errors as dialogs under [code]) with a typed result: the loaded data goes to
 * [onSuccess] as a [T], and an app error to [onError].
 */
abstract class ViewModelButtonBase<T>(
    context: Context,
    fragment: BaseScreenFragment,
    errorController: PasswordErrorController,
    snackbarController: OfflineSnackbarController,
    button: ElementContract?,
    code: Int,
    bundle: Bundle? = null,
) : network.request.ViewModelButtonBase(context, fragment, errorController, snackbarController, button, code, bundle) {

    /**
     * The compiled form of the call with defaults: [defaults] says which arguments were left
     * out; only [bundle] has a default, and it is given here as passed.
     */
    constructor(
        context: Context,
        fragment: BaseScreenFragment,
        errorController: PasswordErrorController,
        snackbarController: OfflineSnackbarController?,
        button: ElementContract?,
        code: Int,
        bundle: Bundle?,
        @Suppress("UNUSED_PARAMETER") defaults: Int,
    ) : this(context, fragment, errorController, requireNotNull(snackbarController), button, code, bundle)

    /** The task's result. */
    abstract fun onSuccess(data: T)

    /** An app error; by default the progress is cleared and the error dialog shown. */
    open fun onError(e: AppException) {
        super.onAppError(e)
    }

    @Suppress("UNCHECKED_CAST")
    final override fun onData(result: Any?) {
        onSuccess(result as T)
    }

    final override fun onAppError(e: AppException) {
        onError(e)
    }
}
