package binding

import android.view.View
import android.widget.LinearLayout
import no.calvadex.mobile.activity.fragment.PickPaymentBinder
import no.calvadex.mobile.view.module.ElementButton
import viewbinding.ViewBinding

/**
 * The views of the pick-payment screen: the content on the [left], the payment options on the
 * [right] and the [button] under them.
 */
class PickPaymentFragmentBinding(
    val left: LinearLayout,
    val right: LinearLayout,
    val button: ElementButton,
) : ViewBinding {
    /** The content on the left, under the name the payment loads show it by. */
    val content: LinearLayout get() = left

    /** The payment options on the right, which the loaded cards are listed in. */
    val paymentList: LinearLayout get() = right

    companion object {
        /** Binds an inflated pick-payment layout; throws when a required view is missing. */
        @JvmStatic
        fun bind(view: View): PickPaymentFragmentBinding = PickPaymentBinder.invoke(view)
    }
}
