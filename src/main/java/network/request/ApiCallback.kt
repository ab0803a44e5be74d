package network.request

import android.content.Context
import java.util.Timer
import com.google.android.material.snackbar.Snackbar
import util.threads.TimeSetAdapter as RequestActions
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.FragmentSnackbarProvider
import no.calvadex.mobile.exception.AppException
import app.ui3.DelayedSnackbarTask
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController

abstract class ApiCallback(context: Context, private val fragment: FragmentSnackbarProvider, private val dialogController: PasswordErrorController, private val offlineSnackbarController: OfflineSnackbarController, private val loadingText: String) : ExceptionRequest(ExceptionRequest.UNUSED_REQUEST_TYPE, context, false) {

    /** The context the request was made with (its screen), which the callbacks build their texts with. */
    val host: Context
        get() = backing as Context

    /** [host] under the name the favourite callbacks read it by. */
    val activity: Context
        get() = host

    // Shows the loading snackbar after a short delay, replacing any pending one
    override fun onShow() {
        val task = DelayedSnackbarTask(offlineSnackbarController, loadingText, RequestActions(this, 15))
        with(offlineSnackbarController) {
            timer?.cancel()
            // A new Timer is made on each call because a cancelled Timer cannot schedule again.
            // After the 1000 ms delay the snackbar task runs only if nothing cancelled the timer
            // first.
            Timer().let {
                it.schedule(task, 1000L)
                timer = it
            }
        }
    }

    /** The loading snackbar, once the delayed task has shown it, goes to the fragment's snackbar holder. */
    fun onLoadingSnackbarShown(snackbar: Snackbar) {
        fragment.getFragmentSnackbar().show(snackbar)
    }

    override fun onHide() {
        offlineSnackbarController.cancelDismissTimer()
    }

    override fun onAppError(e: AppException) {
        dialogController.showException(e)
    }

    /**
     * Same as the primary constructor, using the loading_dialog string as the loading text.
     */
    constructor(context: Context, fragment: FragmentSnackbarProvider, dialogController: PasswordErrorController, offlineSnackbarController: OfflineSnackbarController) : this(context, fragment, dialogController, offlineSnackbarController, context.getString(R.string.loading_dialog)) {}
}
