/*
 * Pairs a SwipeRefreshLayout, refresh, with a NonSwipeableViewPager, pager. The constructor takes
 * both in that order and keeps them in public final fields.
 */
package app.binding;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import no.calvadex.mobile.reise.util.NonSwipeableViewPager;

import viewbinding.ViewBinding;

public final class RefreshPagerBinding implements ViewBinding {
    public final NonSwipeableViewPager pager;
    public final SwipeRefreshLayout refresh;

    public RefreshPagerBinding(SwipeRefreshLayout swipeRefreshLayout, NonSwipeableViewPager nonSwipeableViewPager) {
        this.refresh = swipeRefreshLayout;
        this.pager = nonSwipeableViewPager;
    }
}
