package app.callback

import androidx.work.WorkInfo
import app.ui3.RestoreController

/**
 * A screen controller's observer of background work, picked by [kind]; 24: the restore work that
 * [controller] queued reports its state, progress and outcome ([RestoreController.onRestoreWorkInfo]).
 */
class ControllerCallback(private val controller: RestoreController, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        if (kind != 24) throw IllegalStateException("Unknown controller callback $kind")
        // WorkManager reports null while it has not yet seen the work.
        (p1 as WorkInfo?)?.let { controller.onRestoreWorkInfo(it) }
        return Unit
    }
}
