package header

import ui.divider.ListItem

/**
 * The header row above the saved places in the journey search list. It carries nothing, so every
 * instance equals every other and the list differ keeps the row in place.
 */
class PlacesHeaderItem : ListItem {
    override fun equals(other: Any?): Boolean = other is PlacesHeaderItem

    override fun hashCode(): Int = PlacesHeaderItem::class.java.hashCode()
}
