/*
 * Holds a ViewPager2, a TabLayout and a MaterialCardView, the last under the field name divider.
 * All three are set once by the constructor and never reassigned.
 */
package app.binding;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

import viewbinding.ViewBinding;

public final class PagerCardTabsBinding implements ViewBinding {
    public final MaterialCardView divider;
    public final ViewPager2 pager;
    public final TabLayout tabs;

    public PagerCardTabsBinding(ViewPager2 viewPager2, MaterialCardView materialCardView, TabLayout tabLayout) {
        this.pager = viewPager2;
        this.divider = materialCardView;
        this.tabs = tabLayout;
    }
}
