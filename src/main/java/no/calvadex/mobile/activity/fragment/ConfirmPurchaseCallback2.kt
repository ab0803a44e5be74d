/*
 * Handles asynchronous results for the confirm-purchase screen, with kind choosing both the code
 * handed to AsyncDataCallback and what onData does with the result. Kind 1 opens the auth dialog,
 * kind 2 offers payment methods in a bottom sheet, kind 0 applies new prices to the purchase
 * details, and any other kind picks the default payment method and passes a service request to the
 * payment controller. Every branch reads or writes shared state through the fragment's
 * viewModel.state.
 */
package no.calvadex.mobile.activity.fragment

import android.content.Context
import app.model.parcel.Authentication
import app.model.parcel.ServiceRequest
import app.context.FragmentStateChecker
import app.payment3.PaymentMethodOption2
import app.ticket.NewPurchaseDetails
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import network.request.AsyncDataCallback
import no.calvadex.mobile.restful.TraceId
import collections.CollectionUtils
import payment2.PaymentMethod
import ticketmachine.model.DistanceRequest

class ConfirmPurchaseCallback2(
        context: Context,
        fragment: ConfirmPurchaseFragment,
        passwordErrorController: PasswordErrorController,
        offlineSnackbarController: OfflineSnackbarController,
        val kind: Int
) : AsyncDataCallback(context, fragment, passwordErrorController, offlineSnackbarController,
    when (kind) {
        /**
         * Kinds 1, 2 and 3 each get their own code; 0 and every other value share the else code.
         */
        1 -> 4093
        2 -> 4031
        3 -> 4034
        else -> 4023
    }) {

    // Kept with its concrete type so onData can call the fragment's purchase methods directly.
    val purchaseFragment: ConfirmPurchaseFragment = fragment

    override fun onData(obj: Any?) {
        when (kind) {
            1 -> {
                purchaseFragment.displayAuthDialog()
                return
            }
            2 -> {
                val methods = obj as List<*>
                val f = purchaseFragment
                // The UI is touched only while the fragment is ready; otherwise the result is
                // dropped and the payment button is not re-enabled.
                if (FragmentStateChecker.isReady(f)) {
                    // An empty list leads to adding a new payment method instead of choosing among
                    // existing ones.
                    if (methods.isEmpty()) {
                        f.showPickNewPaymentBottomSheet()
                    } else {
                        f.showPickPaymentMethodBottomFragment(methods)
                    }
                    f.enableMethodOfPaymentBtn()
                }
                return
            }
            0 -> {
                val newDetails = obj as DistanceRequest
                val f = purchaseFragment
                ((f.viewModel.state.purchaseDetails as NewPurchaseDetails?)!!).chosenTripId = newDetails.maxPrice
                val profiles = (f.viewModel.state.purchaseDetails as NewPurchaseDetails?)!!.profiles
                // When profiles is null no prices are applied, but the summary and next button are
                // still refreshed.
                profiles?.applyPricesFrom(newDetails)
                f.refreshConfirmPurchaseSummaryView()
                f.refreshNextBtn()
            }
            else -> {
                val methods = obj as List<*>
                // Keeps the default methods in list order, so the first default in the response is
                // the one used below.
                val defaults = ArrayList<PaymentMethod>()
                for (m in methods) {
                    val pm = m as PaymentMethod
                    if (pm.isDefault()) defaults.add(pm)
                }
                val f = purchaseFragment
                f.viewModel.state.methodOfPayment = PaymentMethodOption2(CollectionUtils.firstItem(defaults) as PaymentMethod, true, null, null)
                // Reuses the same first default method, with the password and trace ID from state;
                // both casts assume those values are non-null.
                f.paymentController.handleReturnPackage(ServiceRequest(
                    CollectionUtils.firstItem(defaults) as PaymentMethod,
                    f.viewModel.state.password as Authentication,
                    traceId = f.viewModel.state.traceId as TraceId
                ))
            }
        }
    }
}
