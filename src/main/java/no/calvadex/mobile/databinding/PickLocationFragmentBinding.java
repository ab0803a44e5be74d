/*
 * Holds the location picker's six views so a screen reaches them through final fields instead of
 * repeated lookups. The static bind() builds the instance from a root view by finding each child
 * by id in a fixed order, and the constructor only stores what it is given. getFilterNotice()
 * returns the same not-found view object as the field, so setup done through either name reaches
 * one view.
 */
package no.calvadex.mobile.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import no.calvadex.mobile.view.ClearableEditText;
import no.calvadex.mobile.view.LocationNotFoundView;
import no.calvadex.mobile.view.module.CardNotificationPanel;

import no.calvadex.mobile.R;

import views.ViewFinder;

import viewbinding.ViewBinding;

/**
 * Views of the location picker: the up icon, the zone prefix, the search field, the
 * notification panel, the not-found view and the result list.
 */
public final class PickLocationFragmentBinding implements ViewBinding {
    public final ImageView upIcon;
    public final TextView zonePrefixTxt;
    public final ClearableEditText locationEdit;
    public final CardNotificationPanel locationCardPnl;
    public final LocationNotFoundView locationNotFoundView;
    public final RecyclerView recyclerView;

    /**
     * Stores the six views as passed, with no null checks of its own; only bind() checks that
     * every view exists.
     */
    public PickLocationFragmentBinding(ImageView upIcon, TextView zonePrefixTxt, ClearableEditText locationEdit, CardNotificationPanel locationCardPnl, LocationNotFoundView locationNotFoundView, RecyclerView recyclerView) {
        this.upIcon = upIcon;
        this.zonePrefixTxt = zonePrefixTxt;
        this.locationEdit = locationEdit;
        this.locationCardPnl = locationCardPnl;
        this.locationNotFoundView = locationNotFoundView;
        this.recyclerView = recyclerView;
    }

    /**
     * The not-found view as the notice that the picker's product filter leaves no stops for the
     * query (its title, see {@link LocationNotFoundView#setup}).
     */
    public LocationNotFoundView getFilterNotice() {
        // Returns the field itself, not a copy or a fresh lookup, so repeated calls give the same
        // view.
        return locationNotFoundView;
    }

    /** Looks the views up under {@code view}; the first one missing throws, naming its id. */
    public static PickLocationFragmentBinding bind(View view) {
        // id always holds the id of the lookup in progress, so the throw at the end names the view
        // that failed. For example, if the up icon is found but the zone prefix is missing, the
        // zone_prefix_txt check fails with id still set to R.id.zone_prefix_txt.
        int id = R.id.up_icon;
        // If a view with this id exists but has another type, the cast throws ClassCastException
        // rather than the missing-view NullPointerException.
        ImageView upIcon = (ImageView) ViewFinder.findChildView(view, id);
        if (upIcon != null) {
            id = R.id.zone_prefix_txt;
            TextView zonePrefixTxt = (TextView) ViewFinder.findChildView(view, id);
            if (zonePrefixTxt != null) {
                id = R.id.location_edit;
                ClearableEditText locationEdit = (ClearableEditText) ViewFinder.findChildView(view, id);
                if (locationEdit != null) {
                    id = R.id.location_card_pnl;
                    CardNotificationPanel locationCardPnl = (CardNotificationPanel) ViewFinder.findChildView(view, id);
                    if (locationCardPnl != null) {
                        id = R.id.location_not_found_view;
                        LocationNotFoundView locationNotFoundView = (LocationNotFoundView) ViewFinder.findChildView(view, id);
                        if (locationNotFoundView != null) {
                            id = R.id.recycler_view;
                            RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildView(view, id);
                            if (recyclerView != null) {
                                // Reached only when all six lookups returned non-null views.
                                return new PickLocationFragmentBinding(upIcon, zonePrefixTxt, locationEdit, locationCardPnl, locationNotFoundView, recyclerView);
                            }
                        }
                    }
                }
            }
        }
        // Every failed check falls through to here, and the message carries the full resource name
        // of the id that was last assigned.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
