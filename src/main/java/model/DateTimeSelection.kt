package model

import java.time.LocalDateTime
import java.time.ZoneOffset

/**
 * Turns the app's date-times into what the Material date picker takes as its selection: the
 * start of the day in UTC, in milliseconds since the epoch, whatever the device's time zone.
 */
object DateTimeSelection {
    @JvmStatic
    fun toSelection(dateTime: LocalDateTime): Long =
        dateTime.toLocalDate().atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
}
