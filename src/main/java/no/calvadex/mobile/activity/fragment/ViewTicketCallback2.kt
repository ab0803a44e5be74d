/*
 * Zero-argument callback that either fetches the secure ticket with a follow-up lambda, runs the
 * fragment's resume setup or opens the receipt.
 */
package no.calvadex.mobile.activity.fragment

import kotlin.jvm.internal.Lambda

// kind selects which ticket action this callback performs
internal class ViewTicketCallback2(
    val fragment: ViewTicketFragment,
    val kind: Int
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        when (kind) {
            0 -> {
                val ticketFragment = fragment
                // Kind 0 and the default branch both fetch the secure ticket; they differ only in
                // the ViewTicketLambda kind passed along, 1 versus 7.
                ticketFragment.fetchSecureTicket(ViewTicketLambda(ticketFragment, 1))
            }
            1 -> {
                fragment.setupOnResume.invoke()
            }
            2 -> {
                fragment.onReceiptClicked()
            }
            else -> {
                val ticketFragment = fragment
                ticketFragment.fetchSecureTicket(ViewTicketLambda(ticketFragment, 7))
            }
        }
    }
}
