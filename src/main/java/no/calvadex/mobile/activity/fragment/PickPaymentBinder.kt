/*
 * Builds the pick-payment binding from an inflated view by checking a button, a content layout, a
 * frame and an options layout in that order. missingId always holds the ID of the current lookup,
 * so any failure falls through to one exception naming that view. The frame only has to exist and
 * is not passed to the binding.
 */
package no.calvadex.mobile.activity.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import binding.PickPaymentFragmentBinding
import no.calvadex.mobile.view.module.ElementButton
import views.ViewFinder as BindingViews

internal object PickPaymentBinder : (View) -> PickPaymentFragmentBinding {

    override fun invoke(p1: View): PickPaymentFragmentBinding {
        // Tracks the ID of the view being looked up, so the first missing one is reported
        var missingId = 2131361871
        val button = BindingViews.findChildView(p1, 2131361871) as ElementButton?
        if (button != null) {
            missingId = 2131362012
            val contentLayout = BindingViews.findChildView(p1, 2131362012) as LinearLayout?
            if (contentLayout != null) {
                missingId = 2131362312
                if ((BindingViews.findChildView(p1, 2131362312) as FrameLayout?) != null) {
                    missingId = 2131362594
                    val optionsLayout = BindingViews.findChildView(p1, 2131362594) as LinearLayout?
                    if (optionsLayout != null) {
                        // The root cast to ScrollView happens only after every child is found, so
                        // a wrong root type throws ClassCastException rather than the missing-view
                        // error.
                        val rootView = p1 as ScrollView
                        // The button is looked up first but is passed as the binding's last
                        // argument.
                        return PickPaymentFragmentBinding(contentLayout, optionsLayout, button)
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + p1.resources.getResourceName(missingId))
    }
}
