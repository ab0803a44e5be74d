package app.tabs

import app.routecard.RouteSelectionView
import app.routecard.SourceTab

/** Which route card tabs a ticket action offers. */
object TabRules {
    /**
     * Whether [tab] can be picked on [routeCard]: the from-to tab only where the card's action
     * shows stops in the route card, the zone tab always.
     */
    @JvmStatic
    fun actionAvailable(tab: SourceTab, routeCard: RouteSelectionView): Boolean =
        when (tab) {
            SourceTab.FROM_TO -> routeCard.action.isDisplayStopsTabInRouteCard
            SourceTab.ZONES -> true
        }
}
