package common

import android.content.Context
import app.context.JourneyDescriptions
import duration.Duration

/** Time texts of the purchase details: remaining or total durations, and validity dates. */
object TimeFormatter {
    /**
     * [millis] as a duration in whole units, short form ("2 t 5 min"). A unit whose flag is off
     * is not shown; its amount is carried into the next smaller unit that is.
     */
    @JvmStatic
    fun formatDuration(millis: Long, context: Context, days: Boolean, hours: Boolean, minutes: Boolean): String {
        var remaining = (millis / 60_000L).coerceAtLeast(0L)
        val dayCount = if (days) remaining / 1440L else 0L
        remaining -= dayCount * 1440L
        val hourCount = if (hours) remaining / 60L else 0L
        remaining -= hourCount * 60L
        val minuteCount = if (minutes) remaining else 0L
        return Duration(dayCount.toInt(), hourCount.toInt(), minuteCount.toInt()).formatDuration(context, false)
    }

    /** A point in time as [JourneyDescriptions.formatTime] writes it (day, date and time parts, with defaults). */
    @JvmStatic
    fun formatDateTime(millis: Long, context: Context, dayPart: Boolean, datePart: Boolean, timePart: Boolean, default: Int): String =
        JourneyDescriptions.formatTime(millis, context, dayPart, datePart, timePart, default)
}
