package bike

import no.calvadex.mobile.reise.model.entur.TripPattern
import ui.divider.ListItem

/**
 * Wraps one trip pattern so it can sit in a list alongside other item kinds.
 */
data class BikeItem(val tripPattern: TripPattern) : ListItem {
    /** The trip pattern, under the name the walk-and-bike row reads it by. */
    val trip: TripPattern
        get() = tripPattern
}
