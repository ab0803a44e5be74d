package app.items

import no.calvadex.mobile.reise.model.entur.Place
import ui.divider.ListItem

/**
 * The "my location" row of the search list. It starts without a [place]; the user's position is
 * put there once it is known, and a click searches from it.
 */
class MyLocationItem : ListItem {
    var place: Place? = null

    // Every instance stands for the same row, so list diffing must treat them as equal.
    override fun equals(other: Any?): Boolean = other is MyLocationItem && other.place == place

    override fun hashCode(): Int = place?.hashCode() ?: 0
}
