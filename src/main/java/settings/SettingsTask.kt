package settings

import androidx.work.impl.utils.CancelWorkRunnable
import runner.TaskRunner

/**
 * Cancels the unique work named [name] (a queued retry of a settings upload) before the setting
 * is sent directly. A non-zero [reschedule] lets WorkManager reschedule its remaining work
 * afterwards, as a plain unique-work cancel does.
 */
class SettingsTask(
    @JvmField val runner: TaskRunner,
    @JvmField val name: String,
    @JvmField val reschedule: Int
) : Runnable {
    override fun run() {
        CancelWorkRunnable.forName(name, runner.workManager, reschedule != 0).run()
    }
}
