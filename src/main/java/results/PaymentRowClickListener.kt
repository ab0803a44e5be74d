package results

import android.content.Context
import android.view.View
import app.model.parcel.ServiceRequest
import app.model.parcel.TextAndMessage
import app.payment.DataLoadCallback
import extensions.childViews
import extensions.isAlive
import no.calvadex.mobile.activity.fragment.PickNewPaymentFragment
import no.calvadex.mobile.view.module.ElementButton
import payment2.PaymentMethod

/**
 * A payment method's row on the new-payment screen (kind 3): a tap starts adding [method], as the
 * new-payment sheet's rows do ([app.payment.ActionClickListener] kind 0). A method whose app is
 * missing or too old gets the store dialog instead.
 */
class PaymentRowClickListener(
    private val callback: DataLoadCallback,
    private val method: PaymentMethod,
    private val fragment: PickNewPaymentFragment,
    private val button: ElementButton,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind != 3) throw IllegalStateException("Unknown row kind $kind")
        // The tap can come after the screen is gone.
        if (!fragment.isAlive()) return
        val context = callback.owner as Context
        if (!method.isInstalled(context)) {
            fragment.showDialogWithPlayStoreButton(
                method,
                TextAndMessage(
                    fragment.getString(2131952067, method.name),
                    fragment.getString(2131952066, method.name),
                ),
            )
        } else if (method.needsUpdate(context)) {
            fragment.showDialogWithPlayStoreButton(
                method,
                TextAndMessage(
                    fragment.getString(2131953068, method.name),
                    fragment.getString(2131953066, method.name),
                ),
            )
        } else {
            // Every row is disabled while the payment starts, so a second tap cannot start another.
            for (child in fragment.binding.paymentGrp.childViews()) {
                if (child is ElementButton) child.isEnabled = false
            }
            button.setInProgress(true)
            fragment.paymentController.startPayment(ServiceRequest(method, traceId = fragment.fragmentTraceId))
        }
    }
}
