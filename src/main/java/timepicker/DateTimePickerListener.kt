package timepicker

import java.time.ZonedDateTime

/**
 * The screen behind the travel time picker: it hears the chosen time when the picker closes
 * ([isAfter] false means "arrive by") and shows whether the new search is loading.
 */
interface DateTimePickerListener {
    fun onTimePickerDismissed(isAfter: Boolean, dateTime: ZonedDateTime)

    fun showRefreshing(refreshing: Boolean)
}
