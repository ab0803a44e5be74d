package no.calvadex.mobile.activity.fragment

import android.content.Context
import app.context.FragmentStateChecker
import app.model.parcel.PaymentReference
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import network.request.AsyncDataCallback
import no.calvadex.mobile.view.module.ElementButton

/**
 * Hears the saved payment options loaded for the confirmation screen's first showing: the one the
 * traveller used last becomes the chosen method of payment, and the payment [button] stops its
 * progress. Errors come back under request code 4020, whose snackbar retry loads them again.
 */
class LastUsedPaymentCallback(
    context: Context,
    private val purchaseFragment: ConfirmPurchaseFragment,
    private val button: ElementButton,
    passwordErrorController: PasswordErrorController,
    offlineSnackbarController: OfflineSnackbarController,
) : AsyncDataCallback(context, purchaseFragment, passwordErrorController, offlineSnackbarController, 4020) {

    override fun onData(obj: Any?) {
        button.setInProgress(false)
        // A result arriving after the screen went away is dropped.
        if (!FragmentStateChecker.isReady(purchaseFragment)) return
        val lastUsed = (obj as List<*>).filterIsInstance<PaymentReference>()
            .filter { it.lastUsedTime != null }
            .maxByOrNull { it.lastUsedTime!! }
        // With no option used before, nothing is chosen and the screen offers the picker.
        if (lastUsed != null) {
            purchaseFragment.viewModel.state.methodOfPayment = lastUsed
        }
        purchaseFragment.refreshView()
    }
}
