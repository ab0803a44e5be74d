package no.calvadex.mobile.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.binding.RootBinding;
import no.calvadex.mobile.reise.travel.results.TravelResultsBinder;

import viewbinding.ViewBinding;

/**
 * Views of the travel results screen: the panel over the map, the result list and its
 * pull-to-refresh container.
 */
public final class ActivityTravelResultsBinding implements ViewBinding {
    public final RootBinding panel;
    public final RecyclerView list;
    public final SwipeRefreshLayout refresh;

    public ActivityTravelResultsBinding(RootBinding panel, RecyclerView list, SwipeRefreshLayout refresh) {
        this.panel = panel;
        this.list = list;
        this.refresh = refresh;
    }

    /**
     * Binds the layout's root view; TravelResultsBinder does the lookups and throws when a view is
     * missing.
     */
    public static ActivityTravelResultsBinding bind(View view) {
        return TravelResultsBinder.INSTANCE.invoke(view);
    }
}
