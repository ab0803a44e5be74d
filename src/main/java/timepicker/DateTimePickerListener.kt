package timepicker

import app.datetime.picker.TimePickerListener

/**
 * The screen behind the travel time picker: it hears the chosen time when the picker closes
 * ([TimePickerListener.onTimePickerDismissed]) and shows whether the new search is loading.
 */
interface DateTimePickerListener : TimePickerListener {
    fun showRefreshing(refreshing: Boolean)
}
