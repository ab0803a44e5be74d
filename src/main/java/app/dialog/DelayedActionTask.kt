/*
 * Runs on the java.util.Timer's own thread when the timer fires. It casts the held view according
 * to kind, so a view of the wrong type throws ClassCastException. Kinds 0, 1 and all others post
 * their work to the UI thread, while kind 2 calls refresh directly.
 */
package app.dialog

import app.ui5.ViewUpdateTask as TimerLogger
import app.purchase.TaskRunner
import no.calvadex.mobile.activity.fragment.ViewTicketFragment
import no.calvadex.mobile.reise.travel.valrafen.ValraFenPresenter
import no.calvadex.mobile.view.module.TicketCardPanel
import java.util.TimerTask

// kind selects which target type the view is and which action runs on it
class DelayedActionTask(private val view: Any, private val kind: Int) : TimerTask() {

    override fun run() {
        when (kind) {
            0 -> {
                val infoDialog = view as InfoDialog
                infoDialog.binding.root.post(TaskRunner(infoDialog, 3))
            }

            1 -> {
                val fragment = view as ViewTicketFragment
                // If the fragment is no longer attached, activity is null and nothing runs.
                fragment.activity?.runOnUiThread(TaskRunner(fragment, 25))
            }

            2 -> (view as ValraFenPresenter).refresh()
            else -> {
                val panel = view as TicketCardPanel
                panel.post(TimerLogger(panel, 0))
            }
        }

    }
}
