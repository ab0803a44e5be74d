package app.callbacks

import extensions.childViews
import no.calvadex.mobile.activity.fragment.PickNewPaymentFragment
import no.calvadex.mobile.view.module.ElementButton

/**
 * A list change a click makes before it goes on; [kind] picks it. Kind 13: the new-payment
 * screen's methods are locked while the tapped [button]'s method is being added, so a second tap
 * cannot start another.
 */
class ListUpdateTask(
    private val kind: Int,
    private val fragment: PickNewPaymentFragment,
    private val button: ElementButton,
) : () -> Unit {
    override fun invoke() {
        if (kind != 13) throw IllegalStateException("Unknown list update $kind")
        for (child in fragment.binding.paymentGrp.childViews()) {
            if (child is ElementButton) child.isEnabled = false
        }
        button.setInProgress(true)
    }
}
