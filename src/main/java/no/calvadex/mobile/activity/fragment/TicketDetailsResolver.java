package no.calvadex.mobile.activity.fragment;

import kotlin.NoWhenBranchMatchedException;
import app.location.model.AbstractPickedLocation;
import app.distance.RouteSearch;

public final class TicketDetailsResolver {

    // Tabs 0 and 2 use the destination, tab 1 the via location.
    public static AbstractPickedLocation selectedLocation(RouteSearch routeSearch) {
        // Tabs 0 and 2 share the final return; any other ordinal throws
        // NoWhenBranchMatchedException.
        int ordinal = routeSearch.getSelectedTab().ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                return routeSearch.getViaLocation();
            }
            if (ordinal != 2) {
                throw new NoWhenBranchMatchedException();
            }
        }
        return routeSearch.getToLocation();
    }

    /** The same location as {@link #selectedLocation}, under the name the change-zones screen uses. */
    public static AbstractPickedLocation resolveDisplay(RouteSearch routeSearch) {
        return selectedLocation(routeSearch);
    }
}
