package app.datetime.picker

import java.time.ZonedDateTime

/**
 * Hears the time chosen in [DateTimePickerFragment] when it closes: [isAfter] false means "arrive
 * by", and a null [searchTime] means "now" (the first tab, or a date outside the bookable range).
 */
interface TimePickerListener {
    fun onTimePickerDismissed(isAfter: Boolean, searchTime: ZonedDateTime?)
}
