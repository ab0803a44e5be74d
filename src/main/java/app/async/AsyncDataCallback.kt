package app.async

import android.content.Context
import android.os.Parcelable
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.FragmentSnackbarProvider

/**
 * The request callback with a typed result: the loaded data goes to [onSuccess] as a [T], and the
 * loading phase is heard as [onStart] and [onFinish]. Errors and retries are reported under
 * [requestCode] (with [extra] to retry with), and [suggestion] is the text shown while loading.
 */
abstract class AsyncDataCallback<T>(
    context: Context,
    fragment: FragmentSnackbarProvider,
    dialogController: PasswordErrorController,
    offlineSnackbarController: OfflineSnackbarController,
    requestCode: Int,
    extra: Parcelable? = null,
    suggestion: String = context.getString(R.string.loading_dialog),
) : network.request.AsyncDataCallback(
    context, fragment, dialogController, offlineSnackbarController, requestCode, extra, suggestion
) {

    abstract fun onSuccess(data: T)

    @Suppress("UNCHECKED_CAST")
    override fun onData(data: Any?) {
        onSuccess(data as T)
    }

    override fun onShow() {
        onStart()
    }

    override fun onHide() {
        onFinish()
    }

    /** The load starts: the delayed loading snackbar is set up. */
    open fun onStart() {
        super.onShow()
    }

    /** The load is over: the loading snackbar is dismissed. */
    open fun onFinish() {
        super.onHide()
    }
}
