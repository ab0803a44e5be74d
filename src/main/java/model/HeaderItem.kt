package model

import ui.divider.ListItem

/**
 * The header row that opens the list of saved places. It carries no data, so any two of them are
 * equal.
 */
class HeaderItem : ListItem {
    override fun equals(other: Any?): Boolean = other is HeaderItem

    override fun hashCode(): Int = HeaderItem::class.java.hashCode()
}
