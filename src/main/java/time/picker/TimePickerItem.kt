package time.picker

import lists.ListItem

/**
 * As a data class, two items with the same text are equal.
 */
internal data class TimePickerItem(
    val text: String,
) : ListItem
