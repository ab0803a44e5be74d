package callbacks

import android.content.Context
import app.context.FragmentStateChecker
import app.model.parcel.ServiceRequest
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import network.request.AsyncDataCallback
import no.calvadex.mobile.activity.fragment.ConfirmPurchaseFragment

/**
 * Hears the purchase step of the confirmation screen (see tasks.PurchaseTask): once the phone is
 * ready to buy, the purchase password is asked for, and when the traveller has given it, the
 * purchase goes to the payment with the chosen method. Errors come back under request code 4046,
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
            purchaseFragment.paymentController.handleReturnPackage(
                ServiceRequest(method, password, traceId = state.traceId)
            )
        }
    }
}
