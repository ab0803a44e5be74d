package sections

import ui.divider.ListItem

/**
 * Header row that opens a section of a search list; rows of the same [key] are the same row.
 */
data class SectionItem(val key: SectionType) : ListItem
