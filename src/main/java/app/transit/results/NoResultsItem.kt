/*
 * A ListItem holding one text string, which toString prints.
 */
package app.transit.results

import ui.divider.ListItem

data class NoResultsItem(val text: String) : ListItem {
    override fun toString() = "NoResultsItem(text=$text)"
}
