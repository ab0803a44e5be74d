/*
 * Receives NewPurchaseDetails through AsyncDataCallback under transaction code 4048. On success it
 * opens the purchase confirmation screen as a new, cleared task, with the renewal's start set to
 * the current ticket's valid-to time.
 */
package no.calvadex.mobile.activity.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.async.AsyncDataCallback
import app.ui3.PasswordErrorController
import app.ui3.OfflineSnackbarController
import app.model.parcel.DateTimeUtils
import app.ticket.NewPurchaseDetails
import app.ticket2.TicketWrapper

class RenewTicketPurchaseController(
    private val context: Context,
    private val fragment: RenewTicketFragment,
    savedState: Bundle?,
    private val ticketProvider: TicketWrapper,
    private val hostActivity: FragmentActivity,
    dialogController: PasswordErrorController,
    offlineSnackbarController: OfflineSnackbarController
) : AsyncDataCallback<NewPurchaseDetails>(
    context = context,
    fragment = fragment,
    dialogController = dialogController,
    offlineSnackbarController = offlineSnackbarController,
    transactionCode = 4048,
    savedState = savedState
    ) {
    override fun onSuccess(data: NewPurchaseDetails) {
        // Converts the existing ticket's valid-to milliseconds into a local date-time, so the
        // renewal begins where that ticket ends.
        data.selectedStartDate = DateTimeUtils.toLocalDateTime(ticketProvider.validToMillis)
        val nextScreen = ConfirmPurchaseIntents.createIntent(
            context = context,
            newPurchaseDetails = data
            )

        // NEW_TASK with CLEAR_TASK starts the confirmation in a new task and clears the old one,
        // so back does not return to the renewal screen.
        val flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        nextScreen.addFlags(flags)

        // Passing 0, 0 turns off the transition animation; it is called on the host activity
        // before the start.
        @Suppress("DEPRECATION")
        hostActivity.overridePendingTransition(0, 0)

        fragment.startActivity(nextScreen)
    }
}
