/*
 * Redraws the fragment's ticket when invoked. Kinds 1 and 5 pass true as redraw's second argument,
 * and every other kind uses the one-argument call.
 */
package no.calvadex.mobile.activity.fragment

import app.ticket2.ValidatedTicket

class TicketRedrawAction(
    private  val fragment: ViewTicketFragment,
    private val redrawTicket: ValidatedTicket,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            1, 5 -> fragment.redraw(redrawTicket, true)
            else -> fragment.redraw(redrawTicket)
        }
    }
}
