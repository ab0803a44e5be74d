package no.calvadex.mobile.databinding;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

import no.calvadex.mobile.activity.fragment.RealtimeBinder;

import viewbinding.ViewBinding;

/**
 * Views of the realtime screen: the pager with the realtime lists, the card above it and the
 * tabs that switch pages.
 */
public final class ListRealtimeFragmentBinding implements ViewBinding {
    public final ViewPager2 pager;
    public final MaterialCardView card;
    public final TabLayout tabs;

    public ListRealtimeFragmentBinding(ViewPager2 pager, MaterialCardView card, TabLayout tabs) {
        this.pager = pager;
        this.card = card;
        this.tabs = tabs;
    }

    /**
     * Binds the layout's root view; RealtimeBinder does the lookups and throws when a view is
     * missing.
     */
    public static ListRealtimeFragmentBinding bind(View view) {
        return RealtimeBinder.INSTANCE.invoke(view);
    }
}
