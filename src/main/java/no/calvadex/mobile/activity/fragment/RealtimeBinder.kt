/*
 * Builds the realtime list binding from an inflated view by looking up a ViewPager2, a card and a
 * TabLayout in turn. missingId moves ahead before each lookup, so the exception names the first
 * view not found.
 */
package no.calvadex.mobile.activity.fragment

import android.view.View
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import no.calvadex.mobile.databinding.ListRealtimeFragmentBinding
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import views.ViewFinder as BindingViews

internal object RealtimeBinder : Function1<View, ListRealtimeFragmentBinding> {

    override fun invoke(p1: View): ListRealtimeFragmentBinding {
        // Tracks the ID of the view being looked up, so the first missing one is reported
        var missingId = 2131362576
        val pager = BindingViews.findChildView(p1, 2131362576) as ViewPager2?
        if (pager != null) {
            missingId = 2131362669
            val card = BindingViews.findChildView(p1, 2131362669) as MaterialCardView?
            if (card != null) {
                missingId = 2131362847
                val tabs = BindingViews.findChildView(p1, 2131362847) as TabLayout?
                if (tabs != null) {
                    // A root that is not a LinearLayout throws ClassCastException here even when
                    // all three children exist.
                    val rootView = p1 as LinearLayout
                    return ListRealtimeFragmentBinding(pager, card, tabs)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + p1.resources.getResourceName(missingId))
    }
}
