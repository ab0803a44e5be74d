package util

import android.content.Context
import app.context.formatDate as formatDateOf
import app.context.formatDateTime as formatDateTimeOf
import app.context.formatTimeOrRelative as formatTimeOrRelativeOf
import java.time.LocalDate
import java.time.LocalDateTime

// Plain-function forms of the app's date and time formats, for callers that pass the time as the
// first argument.

/** [time] as the app writes dates and times, with the year, the date and the time as asked. */
fun formatDateTime(time: LocalDateTime, context: Context, withYear: Boolean, withDate: Boolean, withTime: Boolean): String =
    time.formatDateTimeOf(context, withYear, withDate, withTime)

/** [time] as a clock time, or relative to now where the app words it so. */
fun formatTimeOrRelative(time: LocalDateTime, context: Context): String = time.formatTimeOrRelativeOf(context)

/** This date as the app writes a date: today, tomorrow, or the weekday and the date. */
fun LocalDate.formatDate(context: Context): String = formatDateOf(this, context)
