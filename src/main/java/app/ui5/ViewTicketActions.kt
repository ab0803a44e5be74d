/*
 * Callback that runs one ticket-screen action chosen by kind, reading the fragment from the holder
 * at each call. Kind 0 fetches the secure ticket with a follow-up callback. Kind 4 asks to confirm
 * using a carnet for carnet products, and to confirm starting now for the rest. Any kind above 6
 * or below 0 repeats the purchase.
 */
package app.ui5

import no.calvadex.mobile.activity.fragment.ViewTicketHolder
import no.calvadex.mobile.activity.fragment.ViewTicketLambda

class ViewTicketActions(
    private val viewTicketHolder: ViewTicketHolder,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                val viewTicketFragment = viewTicketHolder.fragment
                viewTicketFragment.fetchSecureTicket(ViewTicketLambda(viewTicketFragment, 2))
            }
            1 -> viewTicketHolder.fragment.displayConfirmCancelDialog()
            2 -> viewTicketHolder.fragment.displayConfirmSetExpirationDate()
            3 -> viewTicketHolder.fragment.startActivityChangeStartDate()
            4 -> {
                val viewTicketFragment = viewTicketHolder.fragment
                if (viewTicketFragment.ticket.product.isCarnet()) {
                    viewTicketFragment.displayConfirmCarnetConsume()
                } else {
                    viewTicketFragment.displayConfirmStartTicketNow()
                }
            }
            5 -> viewTicketHolder.fragment.doOpenChangeZonesBottomFragment()
            6 -> viewTicketHolder.fragment.startActivityPurchaseAdditionalTicket()
            else -> viewTicketHolder.fragment.doRepeatPurchase()
        }
    }
}
