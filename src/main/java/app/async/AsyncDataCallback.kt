package app.async

import android.content.Context
import android.os.Parcelable
import app.model.parcel.FeatureFlags
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import network.request.ApiCallback
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.FragmentSnackbarProvider
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.ServerException

/**
 * The request callback with a typed result: the loaded data goes to [onSuccess] as a [T], and the
 * loading phase is heard as [onStart] and [onFinish]. Errors and retries are reported under
 * [requestCode] (with [extra] to retry with), as [network.request.AsyncDataCallback] reports them;
 * [suggestion] is the text shown while loading. Its fields stay private, so a subclass may keep
 * its own typed `fragment`.
 */
abstract class AsyncDataCallback<T>(
    context: Context,
    private val snackbarProvider: FragmentSnackbarProvider,
    private val errorController: PasswordErrorController,
    private val offlineController: OfflineSnackbarController,
    private val requestCode: Int,
    private val extra: Parcelable? = null,
    suggestion: String = context.getString(R.string.loading_dialog),
) : ApiCallback(context, snackbarProvider, errorController, offlineController, suggestion) {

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

    /** A missing network offers a retry snackbar under [requestCode]. */
    override fun onRetry() {
        snackbarProvider.getFragmentSnackbar().show(offlineController.createSnackbar(requestCode, extra))
    }

    override fun onAppError(e: AppException) {
        errorController.showException(e, requestCode, FeatureFlags.DEFAULT, extra)
    }

    override fun onServerError(e: ServerException) {
        errorController.showException(e, requestCode, FeatureFlags.DEFAULT, extra)
    }
}
