package app.header

import ui.divider.ListItem

/**
 * Being a data class, two headers with the same text are equal.
 */
data class HeaderItem(
    val text: String,
) : ListItem {
    /** The header's text, under the name the search list's header row reads it by. */
    val title: String
        get() = text
}
