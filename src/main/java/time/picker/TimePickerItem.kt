/*
 * Holds the display text of one time picker entry as a list item.
 */
package time.picker

import ui.divider.ListItem

internal data class TimePickerItem(
    val text: String,
) : ListItem
