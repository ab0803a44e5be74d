package util

import android.content.Context
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

// Texts of the current date and of a span of time, as the third-party launcher's trip card shows
// them.

/**
 * Today as the trip card's stop rows begin: [relative] words it as the app words near dates
 * ("today", see [formatDate]); otherwise the day and month, the month abbreviated where
 * [useShortMonth] is set, or the clock time alone where [timeOnly] is. [capitalizeFirst] starts
 * it with a capital. The text ends in ", ", as the stop's zone follows it.
 */
fun Context.describeDate(relative: Boolean, capitalizeFirst: Boolean, timeOnly: Boolean, useShortMonth: Boolean): String {
    val now = LocalDateTime.now()
    val locale = resources.configuration.locales[0] ?: Locale.getDefault()
    val text = when {
        timeOnly -> now.format(DateTimeFormatter.ofPattern("HH:mm", locale))
        relative -> now.toLocalDate().formatDate(this)
        else -> now.format(DateTimeFormatter.ofPattern(if (useShortMonth) "d. MMM" else "d. MMMM", locale))
    }
    val shown = if (capitalizeFirst) text.replaceFirstChar { if (it.isLowerCase()) it.titlecase(locale) else it.toString() } else text
    return "$shown, "
}

/**
 * This span of milliseconds as text in days, hours and minutes ([duration.Duration.formatDuration]),
 * the units spelt out where [wordy] is set; [shortCut] leaves the minutes out of a span of a day
 * or more.
 */
fun Long.formatDuration(context: Context, wordy: Boolean, shortCut: Boolean): String {
    val totalMinutes = (this / 60_000L).coerceAtLeast(0L)
    val days = (totalMinutes / 1440L).toInt()
    val hours = ((totalMinutes % 1440L) / 60L).toInt()
    val minutes = if (shortCut && days > 0) 0 else (totalMinutes % 60L).toInt()
    return duration.Duration(days, hours, minutes).formatDuration(context, wordy)
}
