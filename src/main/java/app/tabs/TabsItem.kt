/*
 * Describes the tab row: the index of the tab to select, plus a forceUpdate flag defaulting to
 * false.
 */
package app.tabs

import ui.divider.ListItem

data class TabsItem(val selectedItemPosition: Int, val forceUpdate : Boolean? = false) : ListItem
