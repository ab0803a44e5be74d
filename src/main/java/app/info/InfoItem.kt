package app.info

import ui.divider.ListItem

/**
 * The search list's row telling that the search found no data to search in. It carries nothing:
 * every such row is the same row.
 */
object InfoItem : ListItem
