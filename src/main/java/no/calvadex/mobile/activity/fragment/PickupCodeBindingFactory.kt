/*
 * Turns an inflated pickup code layout into a PickupCodeBinding by finding four required child
 * views in turn and failing at the first missing one.
 */
package no.calvadex.mobile.activity.fragment

import android.view.View
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import app.binding.PickupCodeBinding
import no.calvadex.mobile.R
import no.calvadex.mobile.view.module.CardContentPanel
import no.calvadex.mobile.view.module.CardNotificationPanel
import no.calvadex.mobile.view.module.PurchaseDetailsView

/**
 * Binds the pickup code screen's views; throws if a required child view is missing.
 */
class PickupCodeBindingFactory private constructor() : (View) -> PickupCodeBinding {
    override fun invoke(view: View): PickupCodeBinding {
        // id tracks the lookup in progress, so the error below names exactly the view that was
        // absent.
        var id: Int =
            R.id.card_fare_calculation_info
        val cardFareCalculationInfo: CardNotificationPanel? = ViewBindings.findChildViewById(view, id)

        if (cardFareCalculationInfo != null) {
            id =
                R.id.container_progress
            val containerProgress: LinearLayout? = ViewBindings.findChildViewById(view, id)

            if (containerProgress != null) {
                id = R.id.panel_instruction
                val panelInstruction: CardContentPanel? = ViewBindings.findChildViewById(view, id)

                if (panelInstruction != null) {
                    id =
                        R.id.view_purchase_details
                    val viewPurchaseDetails: PurchaseDetailsView? = ViewBindings.findChildViewById(view, id)

                    if (viewPurchaseDetails != null) {
                        // The root is cast to NestedScrollView here, so a layout with any other
                        // root type throws ClassCastException even when every child view is found.
                        return PickupCodeBinding(
                            cardFareCalculationInfo,
                            containerProgress,
                            panelInstruction,
                            viewPurchaseDetails,
                            view as NestedScrollView,
                        )
                    }
                }
            }
        }

        // Reached only when a lookup returned null. For example, if panel_instruction is missing,
        // id is R.id.panel_instruction and the thrown message ends with its full resource name.
        val name: String = view.resources.getResourceName(id)

        throw NullPointerException("Missing required view with ID: " + name)
    }

    companion object {
        /**
         * Single shared stateless instance, visible to Java as a static field.
         */
        @JvmField
        val BINDER: PickupCodeBindingFactory = PickupCodeBindingFactory()
    }
}
