package no.calvadex.mobile.activity.fragment

import android.content.Context
import app.context.FragmentStateChecker
import app.payment3.PaymentMethodOption2
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import network.request.AsyncDataCallback
import no.calvadex.mobile.view.module.ElementButton
import payment2.PaymentMethod

/**
 * Hears the payment methods loaded for the confirmation screen's first showing: the one the
 * traveller used last (the one the server marks as default) becomes the chosen method, and the
 * payment [button] stops its progress. Errors come back under request code 4020, whose snackbar
 * retry loads them again.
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
        val lastUsed = (obj as List<*>).filterIsInstance<PaymentMethod>().firstOrNull { it.isDefault() }
        // With no method used before, nothing is chosen and the screen offers the picker.
        if (lastUsed != null) {
            purchaseFragment.viewModel.state.methodOfPayment = PaymentMethodOption2(lastUsed, true, null, null)
        }
        purchaseFragment.refreshView()
    }
}
