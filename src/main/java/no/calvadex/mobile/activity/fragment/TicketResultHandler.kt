/*
 * Handles NewPurchaseDetails delivered for the ticket on the view-ticket screen. Kind 0 opens
 * ChangeZonesActivity through the fragment's result launcher, but only while the ticket's status
 * is VALID, and sends the ticket and the details as bundles. Any other kind sets the purchase
 * start date from the current ticket and starts the confirm-purchase screen.
 */
package no.calvadex.mobile.activity.fragment

import android.content.Context
import android.content.Intent
import network.request.AsyncDataCallback
import app.context.KeyboardUtils
import app.model.parcel.DateTimeUtils
import app.ticket.NewPurchaseDetails
import app.status.TicketStatus
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import no.calvadex.mobile.activity.ChangeZonesActivity

class TicketResultHandler(
    private val context: Context,
    private val ticketFragment: ViewTicketFragment,
    passwordErrorController: PasswordErrorController,
    offlineSnackbarController: OfflineSnackbarController,
    private val kind: Int
) : AsyncDataCallback(context,ticketFragment,passwordErrorController,offlineSnackbarController,4048
) {
    override fun onData(result: Any?) {
        when (this.kind) {
            0 -> {
                // Casts without checking, so any other result type throws ClassCastException.
                val data = result as NewPurchaseDetails
                ticketFragment.ticket.let { ticket ->
                    if (KeyboardUtils.getTicketStatus(ticket) == TicketStatus.VALID) {
                        val intent = Intent(
                            this.context,
                            ChangeZonesActivity::class.java)
                            intent.putExtra("g9.C", ticket.toBundle())
                            intent.putExtra("P8.h", data.toBundle())
                            // The null second argument launches without activity options; the
                            // outcome comes back through the fragment's launcher callback.
                            ticketFragment.changeZonesResultLauncher.launch(intent,null)
                        }
                    }
            }
            else -> {
                val data = result as NewPurchaseDetails
                val ticketStatus = KeyboardUtils.getTicketStatus(ticketFragment.ticket)
                // For a cancelled or reconstructed ticket, the new purchase starts at that
                // ticket's validFrom. Otherwise it starts at its validTo, so a ticket valid until
                // 12:00 yields a start of 12:00 and the new ticket follows on from it.
                data.selectedStartDate =  if (ticketStatus == TicketStatus.CANCELLED || ticketStatus == TicketStatus.RECONSTRUCTED) DateTimeUtils.fromMillis(this.ticketFragment.ticket.validFromMillis) else DateTimeUtils.fromMillis(this.ticketFragment.ticket.validToMillis)
                this.ticketFragment.startActivity(
                    ConfirmPurchaseIntents.createIntent(
                        context,
                        data
                    )
                )
            }
        }
    }
}
