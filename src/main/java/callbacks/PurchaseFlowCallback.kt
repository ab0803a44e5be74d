package callbacks

import android.content.Context
import app.context.FragmentStateChecker
import android.content.Intent
import android.os.Bundle
import app.widget.TicketWorkerAction
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import network.request.AsyncDataCallback
import no.calvadex.mobile.activity.fragment.ConfirmPurchaseFragment
import no.calvadex.mobile.service.ticket.TicketWorker

/**
 * Hears the purchase step of the confirmation screen (see tasks.PurchaseTask): once the phone is
 * ready to buy, the purchase password is asked for, and when the traveller has given it, the
 * order goes to the ticket worker with the chosen method. Errors come back under request code 4046,
 * whose choice the screen answers by trying the step again.
 */
class PurchaseFlowCallback(
    context: Context,
    private val purchaseFragment: ConfirmPurchaseFragment,
    passwordErrorController: PasswordErrorController,
    offlineSnackbarController: OfflineSnackbarController,
) : AsyncDataCallback(context, purchaseFragment, passwordErrorController, offlineSnackbarController, 4046) {

    override fun onData(obj: Any?) {
        // A result arriving after the screen went away is dropped.
        if (!FragmentStateChecker.isReady(purchaseFragment)) return
        val state = purchaseFragment.viewModel.state
        val password = state.password
        val method = state.methodOfPayment?.paymentMethod
        if (password == null || method == null) {
            purchaseFragment.displayAuthDialog()
        } else {
            // The order goes to the ticket worker: the purchase state travels in the "d" bundle
            // under "Ab.B", which the worker's BRIDGE_PURCHASE reads (startTicketPurchaseWorker).
            val bundle = Bundle().apply { putBundle("Ab.B", state.toBundle()) }
            purchaseFragment.startTicketPurchaseWorker(
                Intent(purchaseFragment.requireContext(), TicketWorker::class.java)
                    .putExtra("t", state.traceId.value)
                    .putExtra(TicketWorkerAction.commandKey, TicketWorkerAction.BRIDGE_PURCHASE.name)
                    .putExtra("d", bundle)
            )
        }
    }
}
