package timeformat

import android.content.Context
import android.text.format.DateFormat
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

// Clock times of the journey planner, in the device's 12- or 24-hour style.

/** [time] as a clock time ("14:05", or "2:05 PM" where the device uses the 12-hour clock). */
fun formatTime(context: Context, time: ZonedDateTime): String {
    val pattern = if (DateFormat.is24HourFormat(context)) "HH:mm" else "h:mm a"
    return time.format(DateTimeFormatter.ofPattern(pattern, Locale.getDefault()))
}

/** The span from [start] to [end] as two clock times joined by a dash, e.g. "14:05–14:40". */
fun formatRange(start: ZonedDateTime, end: ZonedDateTime, context: Context): String =
    formatTime(context, start) + "\u2013" + formatTime(context, end)
