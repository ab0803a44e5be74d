/*
 * Values for the filter indicator row; each null field hides its line.
 */
package app.travel.adapter2

import ui.divider.ListItem

data class FilterIndicatorItem(
    val transportationTypesActivated: Int?,
    val extraTime: CharSequence?,
    val walkPreferences: CharSequence?,
) : ListItem
