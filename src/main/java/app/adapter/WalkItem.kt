package app.adapter

import ui.divider.ListItem
import no.calvadex.mobile.reise.model.entur.TripPattern

/**
 * A trip pattern whose duration is shown as a walking row.
 */
data class WalkItem(val tripPattern: TripPattern) : ListItem {
    /** The trip pattern, under the name the walk-and-bike row reads it by. */
    val trip: TripPattern
        get() = tripPattern
}
