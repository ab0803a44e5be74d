package infomessage

import ui.divider.ListItem

/**
 * The information message row at the end of the journey search list. It carries nothing, so
 * every instance equals every other and the list differ keeps the row in place.
 */
class InfoMessageItem : ListItem {
    override fun equals(other: Any?): Boolean = other is InfoMessageItem

    override fun hashCode(): Int = InfoMessageItem::class.java.hashCode()
}
