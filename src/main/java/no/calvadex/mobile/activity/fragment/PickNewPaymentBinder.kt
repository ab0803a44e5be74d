/*
 * Turns an inflated pick-new-payment layout into its binding by looking up four required child
 * views in a fixed order. Before each lookup, missingId is set to that lookup's ID, so a null
 * result at any step skips the rest and the one exception names the first view not found. The
 * frame view is only checked for presence and is not passed to the binding.
 */
package no.calvadex.mobile.activity.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import no.calvadex.mobile.databinding.PickNewPaymentFragmentBinding
import no.calvadex.mobile.view.module.ElementButton
import views.ViewFinder as BindingViews

internal object PickNewPaymentBinder :
    Function1<View, PickNewPaymentFragmentBinding> {

    override fun invoke(p1: View): PickNewPaymentFragmentBinding {
        // Tracks the ID of the view being looked up, so the first missing one is reported
        var missingId = 2131362312
        if ((BindingViews.findChildView(p1, 2131362312) as FrameLayout?) != null) {
            missingId = 2131362339
            val contentLayout = BindingViews.findChildView(p1, 2131362339) as LinearLayout?
            if (contentLayout != null) {
                missingId = 2131362594
                val optionsLayout = BindingViews.findChildView(p1, 2131362594) as LinearLayout?
                if (optionsLayout != null) {
                    missingId = 2131362724
                    val button = BindingViews.findChildView(p1, 2131362724) as ElementButton?
                    if (button != null) {
                        // A root that is not a ScrollView throws ClassCastException here even
                        // though all children were found.
                        val rootView = p1 as ScrollView
                        return PickNewPaymentFragmentBinding(contentLayout, optionsLayout, button)
                    }
                }
            }
        }
        // Only the first missing ID is reported, so a second missing view appears only after the
        // first is restored.
        throw NullPointerException("Missing required view with ID: " + p1.resources.getResourceName(missingId))
    }
}
