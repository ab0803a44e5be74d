package app.dialog

import java.util.TimerTask

/**
 * The code dialog's refresh task: each run (once a minute, on the timer's thread) posts a fresh
 * timestamp to the dialog on the main thread. [kind] is the variant number its builder passes.
 */
class JourneyView(private val dialog: InfoDialog, @JvmField val kind: Int) : TimerTask() {
    override fun run() {
        // A dialog that has left its activity has nothing left to show.
        val activity = dialog.activity ?: return
        activity.runOnUiThread {
            dialog.context?.let { InfoDialog.showTimestamp(dialog, it) }
        }
    }
}
