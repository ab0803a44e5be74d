package launch

import android.content.Context
import app.datastore.AppComponents
import app.di.AppComponent
import app.loading.LoadingDialog
import app.loading.createLoadingDialog
import app.loading.findLoadingDialog
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import snackbars.SnackbarHelper
import app.ui2.AppLog
import app.ui2.LogFlags
import app.push.AppSyncCoroutine
import app.sheet.AbstractSheetContent
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.calvadex.mobile.restful.TraceId

/**
 * Runs the screens' data tasks (see [launch]); fire-and-forget app work goes through
 * [coroutines.CoroutineLauncher].
 */
object CoroutineLauncher {
    /**
     * Readies a screen's loading area ([view], the spinner's layout) before its first task: it is
     * shown, so the spinner turns while the task runs; the task's callback replaces or hides it.
     */
    @JvmStatic
    fun prepare(view: android.view.View?) {
        view?.visibility = android.view.View.VISIBLE
    }

    /**
     * Runs a screen's data task through the app's own task runner ([AppSyncCoroutine.run]):
     * [owner] hears onShow first, [task] runs off the main thread with the context [owner] was
     * made with (after the database step, see DatabaseResetCoroutine), a push token still to be
     * sent goes to the backend, and [owner] hears onHide, then onData with the result, or, on
     * failure, onRetry without a network (or on a broken pipe), onServerError for the backend's
     * clock or version error, onAppError for the rest (the backend's other errors among them:
     * the screens look there for the codes they show themselves). [app] is the data-store
     * manager the task was built with. The job is started on the main thread, where [owner]
     * hears about it.
     */
    @OptIn(DelicateCoroutinesApi::class)
    @JvmStatic
    // A suspend function type is a Function2 on the JVM, like the compiled-form tasks' overload
    // below, so this one takes another JVM name; Java callers pass compiled-form tasks.
    @JvmName("launchSuspending")
    fun <T> launch(
        app: AppComponents,
        traceId: TraceId,
        owner: AbstractSheetContent,
        task: suspend (Context) -> T,
    ): Job = GlobalScope.launch(Dispatchers.Main) {
        @Suppress("UNCHECKED_CAST")
        val compiled = task as Function2<*, *, *>
        with(AppSyncCoroutine) { run(owner, app, compiled, traceId) }
    }

    /**
     * The same launch for tasks written in the compiled form (a Java suspend lambda taking the
     * context and its continuation).
     */
    @JvmStatic
    fun launch(
        app: AppComponents,
        traceId: TraceId,
        owner: AbstractSheetContent,
        task: Function2<*, *, *>,
    ): Job {
        @Suppress("UNCHECKED_CAST")
        val suspending = task as suspend (Context) -> Any?
        return launch(app, traceId, owner, suspending)
    }

    /**
     * Runs a task (in the compiled form, as above) for a screen that only goes on once it has
     * ended: [onDone] runs on the main thread afterwards, whether the task succeeded or failed, so
     * a failed task never blocks the screen (the failure is logged under [traceId]). With no
     * callback to take a screen's context from, the task gets the application's context that
     * AppLog keeps.
     */
    @OptIn(DelicateCoroutinesApi::class)
    @JvmStatic
    fun launch(
        app: AppComponents,
        traceId: TraceId,
        onDone: () -> Unit,
        task: Function2<*, *, *>,
    ): Job = GlobalScope.launch(Dispatchers.Main) {
        @Suppress("UNCHECKED_CAST")
        val suspending = task as suspend (Context?) -> Any?
        try {
            withContext(Dispatchers.IO) { suspending(LogFlags.context) }
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Throwable) {
            AppLog.logErrorWithThrowable("CoroutineLauncher", "Task failed", e, traceId, true)
        }
        onDone()
    }

    /** The same screenless launch for a task written as a suspend function of the context. */
    @JvmStatic
    @JvmName("launchSuspend")
    fun <T> launch(
        app: AppComponents,
        traceId: TraceId,
        onDone: () -> Unit,
        task: suspend (Context) -> T,
    ): Job {
        @Suppress("UNCHECKED_CAST")
        val compiled = task as Function2<*, *, *>
        return launch(app, traceId, onDone, compiled)
    }

    /**
     * Runs a background job for a component that has no screen (a broadcast receiver): [task]
     * runs off the main thread with [app]'s data-store manager, and [onError] runs on the main
     * thread if it fails (the failure is logged under [traceId]).
     */
    @OptIn(DelicateCoroutinesApi::class)
    @JvmStatic
    fun launch(
        app: AppComponent,
        traceId: TraceId,
        onError: () -> Unit,
        task: suspend () -> Unit,
    ): Job = GlobalScope.launch(Dispatchers.Main) {
        try {
            withContext(Dispatchers.IO) { task() }
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Throwable) {
            AppLog.logErrorWithThrowable("CoroutineLauncher", "Task failed", e, traceId, true)
            onError()
        }
    }

    /**
     * A snackbar with [text] for [duration] (a Snackbar length) on [fragment]'s view, or null while
     * the fragment has no view.
     */
    @JvmStatic
    fun createSnackbar(text: CharSequence, fragment: Fragment, duration: Int): Snackbar? =
        SnackbarHelper.make(text, fragment, duration)

    /** The spinner dialog (a [LoadingDialog]) that [fragmentManager] is showing, or null. */
    @JvmStatic
    fun findSpinnerDialog(fragmentManager: FragmentManager): LoadingDialog? = fragmentManager.findLoadingDialog()

    /** A spinner dialog showing [message] while a long task (a database upgrade) runs. */
    @JvmStatic
    fun createSpinnerDialog(message: String): LoadingDialog = createLoadingDialog(message)

    /** The spinner dialog [fragmentManager] shows (see [createTextDialog]), or null; null without a manager. */
    @JvmStatic
    fun findDialogFragment(fragmentManager: FragmentManager?): LoadingDialog? = fragmentManager?.findLoadingDialog()

    /** A spinner dialog showing [message] while a restore runs, as [createSpinnerDialog]. */
    @JvmStatic
    fun createTextDialog(message: String): LoadingDialog = createLoadingDialog(message)
}
