package crash

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.Callable
import java.util.concurrent.Executor

/**
 * Decides what happens to the crash reports waiting on the device once the user's consent is
 * known: they are sent, or deleted unsent. The work runs on [worker].
 */
interface ReportController {
    val worker: ReportWorker

    /** Sends the waiting reports when [send], else deletes them; [settings] is what they are sent under. */
    fun sendOrDeleteReports(send: Boolean, settings: Any?): Any?
}

/** Runs report work on its [executor] and answers with a task that completes with the result. */
class ReportWorker(private val executor: Executor) {
    fun submit(task: Callable<Any?>): Task<Any?> = Tasks.call(executor, task)
}
