package app.async

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import app.model.parcel.FeatureFlags
import app.ui3.FragmentController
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

    /** Whether closing an error dialog sends the user to the front screen, error code by code. */
    private var throwToFrontAtClose: FeatureFlags = FeatureFlags.DEFAULT

    /**
     * The form the registration and password screens use: their error controller as the
     * controller they hold it as (it is the screen's [PasswordErrorController]), the loading text
     * as [messageLabelResourceAsString], and the flags deciding whether closing an error dialog
     * sends the user to the front screen (the default ones when null).
     */
    constructor(
        context: Context,
        fragment: FragmentSnackbarProvider,
        dialogController: FragmentController,
        offlineChecker: OfflineSnackbarController,
        requestCode: Int,
        extra: Parcelable? = null,
        messageLabelResourceAsString: String = context.getString(R.string.loading_dialog),
        featureFlags: FeatureFlags? = null,
    ) : this(context, fragment, dialogController as PasswordErrorController, offlineChecker, requestCode, extra, messageLabelResourceAsString) {
        throwToFrontAtClose = featureFlags ?: FeatureFlags.DEFAULT
    }

    /**
     * The form of the screens that retry under a transaction code: a retry comes back under
     * [transactionCode] with [savedState] (the screen's saved state) to start again from.
     */
    constructor(
        context: Context,
        fragment: FragmentSnackbarProvider,
        dialogController: PasswordErrorController,
        offlineSnackbarController: OfflineSnackbarController,
        transactionCode: Int,
        savedState: Bundle?,
    ) : this(context, fragment, dialogController, offlineSnackbarController, transactionCode, savedState as Parcelable?)

    abstract fun onSuccess(data: T)

    /** The task failed (an app or a server error): by default the error dialog is shown. */
    open fun onFailure(e: AppException) {
        errorController.showException(e, requestCode, throwToFrontAtClose, extra)
    }

    /** The task was cancelled before it ended (its screen went away): nothing more to show by default. */
    open fun onCancelled() {}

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
        onFailure(e)
    }

    override fun onServerError(e: ServerException) {
        onFailure(e)
    }
}
