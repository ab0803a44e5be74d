package app.header

import app.list.ListItem

/**
 * Being a data class, two headers with the same text are equal.
 */
data class HeaderItem(
    val text: String,
) : ListItem
