/*
 * Runs one launcher startup step picked by kind: kind 0 opens a ticket passed in the launch
 * intent, or else checks for valid tickets; every fragment call gets the given trace id.
 */
package no.calvadex.mobile.activity.fragment

import app.ui2.AppLog
import no.calvadex.mobile.restful.TraceId

class LauncherStartupTask(
    private val fragment: LauncherFragment,
    private val traceId: TraceId,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                // Key "ticketRef" wins, and "ticketId" is read only when it is absent; a missing
                // activity, intent or extras gives null.
                val ticketRef: String? = fragment.activity?.intent?.extras?.getString(
                    "ticketRef"
                ) ?: fragment.activity?.intent?.extras?.getString("ticketId")
                if (ticketRef != null) {
                    AppLog.logDebug(
                        "LauncherFragment",
                        "Mottok ticketRef $ticketRef fra notification"
                    )
                    fragment.viewTicketFromNotification(traceId, ticketRef)
                } else {
                    fragment.checkForValidTickets(traceId)
                }
            }
            else -> fragment.checkForValidTickets(traceId)
        }
    }
}
