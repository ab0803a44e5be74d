package runner

import android.content.Context
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.TaskExecutor

/**
 * The app's WorkManager instance together with the queue its work operations run on, so a caller
 * can hand a work operation (such as [settings.SettingsTask]) to WorkManager's own task thread.
 */
class TaskRunner(@JvmField val workManager: WorkManagerImpl) {

    /** WorkManager's background task thread; operations queued here run one after another. */
    val queue: Queue
        get() = Queue(workManager.workTaskExecutor)

    /** Hands runnables to WorkManager's task executor. */
    class Queue(private val executor: TaskExecutor) {
        fun enqueue(task: Runnable) {
            executor.executeOnTaskThread(task)
        }
    }

    companion object {
        /** The runner for the process-wide WorkManager, initialising it for [context] if needed. */
        @JvmStatic
        fun getInstance(context: Context): TaskRunner = TaskRunner(WorkManagerImpl.getInstance(context))
    }
}
