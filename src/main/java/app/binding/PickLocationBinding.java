package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import no.calvadex.mobile.activity.fragment.PickLocationBinder;
import no.calvadex.mobile.view.ClearableEditText;
import no.calvadex.mobile.view.LocationNotFoundView;
import no.calvadex.mobile.view.module.CardNotificationPanel;

import viewbinding.ViewBinding;

/**
 * Views of the location picker: the clear-search icon, the notification panel, the search field,
 * the not-found view, the result list and the zone notification text.
 */
public final class PickLocationBinding implements ViewBinding {
    public final ImageView iconClearSearch;
    public final CardNotificationPanel notificationPanel;
    public final ClearableEditText pickLocationSearchField;
    public final LocationNotFoundView pickLocationSearchNotFound;
    public final RecyclerView pickLocationSearchResultList;
    public final TextView pickLocationZoneNotificationContainer;

    public PickLocationBinding(ImageView iconClearSearch, CardNotificationPanel notificationPanel,
                               ClearableEditText pickLocationSearchField, LocationNotFoundView pickLocationSearchNotFound,
                               RecyclerView pickLocationSearchResultList, TextView pickLocationZoneNotificationContainer) {
        this.iconClearSearch = iconClearSearch;
        this.notificationPanel = notificationPanel;
        this.pickLocationSearchField = pickLocationSearchField;
        this.pickLocationSearchNotFound = pickLocationSearchNotFound;
        this.pickLocationSearchResultList = pickLocationSearchResultList;
        this.pickLocationZoneNotificationContainer = pickLocationZoneNotificationContainer;
    }

    /**
     * Binds the layout's root view; PickLocationBinder does the lookups and throws when a view is
     * missing.
     */
    public static PickLocationBinding bind(View view) {
        return PickLocationBinder.Companion.getBINDER().invoke(view);
    }
}
