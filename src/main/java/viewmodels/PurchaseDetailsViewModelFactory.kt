/*
 * Builds a PurchaseDetailsViewModel whose starting state depends on whether the purchase costs
 * anything.
 */
package viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.payment3.PaymentMethodOption2
import app.route.PurchaseDetailsState
import app.ticket.NewPurchaseDetails
import payment2.BasicPaymentMethod
import payment2.PaymentMethodType as PaymentType

class PurchaseDetailsViewModelFactory(val purchaseDetails: NewPurchaseDetails) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val viewModel = PurchaseDetailsViewModel()
        // A computed amount of exactly 0 preselects a free payment method option. Any other amount
        // leaves the selected option at PurchaseDetailsState's default. For example, amount 0 gets
        // FREE preselected, while amount 4900 gets no preselection.
        viewModel.state = if (purchaseDetails.calculatePrice().amount == 0) {
            val basicPaymentMethod =
                BasicPaymentMethod(type = PaymentType.FREE, "Free", "Free", true, true, true)
            val paymentMethodOption = PaymentMethodOption2(basicPaymentMethod, true, null, null)
            PurchaseDetailsState(
                traceId = purchaseDetails.traceId,
                purchaseDetails = purchaseDetails,
                selectedPaymentMethodOption = paymentMethodOption
            )
        } else {
            PurchaseDetailsState(
                traceId = purchaseDetails.traceId,
                purchaseDetails = purchaseDetails
            )
        }
        // The same view model type is returned whatever modelClass asks for. The cast is
        // unchecked, so a mismatch fails only where the caller uses the result.
        return viewModel as T
    }
}
