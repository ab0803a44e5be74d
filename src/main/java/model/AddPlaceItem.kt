package model

import ui.divider.ListItem

/**
 * The "add a place" row that closes the list of saved places. It carries no data, so any two of
 * them are equal.
 */
class AddPlaceItem : ListItem {
    override fun equals(other: Any?): Boolean = other is AddPlaceItem

    override fun hashCode(): Int = AddPlaceItem::class.java.hashCode()
}
