/*
 * Timer task that shows the message as a snackbar on the offline controller's fragment, hands it
 * to the callback and stores it on the controller.
 */
package app.ui3

import snackbars.SnackbarHelper.make as makeSnackbar
import util.threads.TimeSetAdapter
import java.util.TimerTask

class DelayedSnackbarTask(
    private val owner: OfflineSnackbarController,
    private val message: String,
    private val callback: TimeSetAdapter
) : TimerTask() {
    override fun run() {
        if (owner.fragment.activity == null || !owner.fragment.isAdded) {
            return
        }
        // Marks the snackbar as up, so cancelDismissTimer will dismiss it.
        owner.dismissed = false
        val snackbar = makeSnackbar(message, owner.fragment, -2)
        if (snackbar != null) {
            snackbar.show()
            callback.onSnackbarReady(snackbar)
        }
        owner.snackbar = snackbar
    }
}
