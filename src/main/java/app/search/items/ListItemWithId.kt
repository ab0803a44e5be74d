package app.search.items

import ui.divider.ListItem

/**
 * A search-list row that stands for one place, as the search mappings hand their rows on; row
 * kinds are told apart by type, so it declares no members.
 */
interface ListItemWithId : ListItem
