package combined

import bike.BikeItem as TripProposal
import app.adapter.WalkItem as WalkProposal
import ui.divider.ListItem

/**
 * The header item shown above the trips when both a usable walk and a trip proposal exist; the
 * trip proposal is the bicycle trip, also read as [bike].
 */
data class CombinedProposal(val walk: WalkProposal, val trip: TripProposal) : ListItem {
    val bike: TripProposal
        get() = trip
}
