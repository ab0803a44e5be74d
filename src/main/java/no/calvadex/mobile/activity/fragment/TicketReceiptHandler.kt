/*
 * Handles a finished async request for the view-ticket screen, with behaviour fixed by the
 * constructor used. The four-argument constructor sets kind 1 and passes 4048 to the base. Its
 * onData casts the result to NewPurchaseDetails and starts the ticket machine screen. The
 * six-argument constructor sets kind 0 and passes 4007, the Bundle and the request ID. Its onData
 * shows a receipt-sent snackbar and logs the event.
 */
package no.calvadex.mobile.activity.fragment

import android.content.Context
import android.os.Bundle
import network.request.AsyncDataCallback
import app.context.FragmentStateChecker
import snackbars.SnackbarHelper as CoroutineLauncher
import app.ticket.NewPurchaseDetails
import app.ui2.AppLog
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import no.calvadex.mobile.R

class TicketReceiptHandler : AsyncDataCallback {
    private val kind: Int
    private val ticketFragment: ViewTicketFragment

    /**
     * context!! throws NullPointerException here if a null context is given.
     */
    constructor(context: Context?, fragment: ViewTicketFragment, passwordErrorController: PasswordErrorController, offlineSnackbarController: OfflineSnackbarController) : super(context!!, fragment, passwordErrorController, offlineSnackbarController, 4048) {
        this.kind = 1
        this.ticketFragment = fragment
    }
    /**
     * requestId!! likewise throws if the request ID is null.
     */
    constructor(context: Context?, fragment: ViewTicketFragment, passwordErrorController: PasswordErrorController, offlineSnackbarController: OfflineSnackbarController, itemEntityId: Bundle, requestId: String?) : super(context!!, fragment, passwordErrorController, offlineSnackbarController, 4007, itemEntityId, requestId!!) {
        this.kind = 0
        this.ticketFragment = fragment
    }

    override fun onData(result: Any?) {
        when (this.kind) {
            0 -> {
                ticketFragment.run {
                    // The snackbar is shown only when the state check accepts the fragment; the
                    // log line below runs either way.
                    if (FragmentStateChecker.isStateValid(this)) {
                        fragmentSnackbar.attach(CoroutineLauncher.make(getText(R.string.receipt_sent), this, 0)?.apply { show() })
                    }
                }
                AppLog.logInfo("ViewTicketFragment", "Receipt sent on email", true)
            }
            else -> {
                // A result of any other type makes this cast throw ClassCastException.
                val data = result as NewPurchaseDetails
                this.ticketFragment.run {
                    // A fragment with no context starts nothing, so the result is dropped.
                    this.context?.let { ctx ->
                        startActivity(TicketMachineIntents.createIntent(ctx, data, false)) }
                    }
                }
        }
    }
}
