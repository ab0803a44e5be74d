package app.info

import ui.divider.ListItem

/**
 * The row that says a search could not get its data; it carries nothing, so all such rows are
 * the same row.
 */
class InfoItem : ListItem {
    override fun equals(other: Any?): Boolean = other is InfoItem

    override fun hashCode(): Int = InfoItem::class.java.hashCode()
}
