package app.ui2

import android.content.Context
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.util.TimeZone
import no.calvadex.mobile.R

/**
 * Date formatting and parsing helpers.
 */
object DateUtils {

    /**
     * Oslo time follows daylight saving, so it is UTC+1 or UTC+2.
     */
    val osloZone: TimeZone = TimeZone.getTimeZone("Europe/Oslo")

    val offsetDateTimeFormatter: DateTimeFormatter =
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXXX")

    /**
     * Tries the pattern with an offset first, then ISO date-time; the parsed text must still have
     * an offset.
     */
    private val flexibleDateTimeFormatter: DateTimeFormatter =
        DateTimeFormatterBuilder()
            .appendOptional(offsetDateTimeFormatter)
            .appendOptional(DateTimeFormatter.ISO_DATE_TIME)
            .toFormatter()

    /** Date+time to ISO-8601 in UTC: `2024-01-15T12:30:45Z` */
    fun formatIso(millis: Long): String =
        ZonedDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneOffset.UTC)
            .withNano(0)
            .format(DateTimeFormatter.ISO_ZONED_DATE_TIME)

    /** [millis] formatted with [pattern] in Oslo time, as in "MM/yy" for a card expiry. */
    fun getDateWithFormatInOslo(millis: Long, pattern: String): String {
        val fmt = SimpleDateFormat(pattern, LocaleUtils.getSupportedLocale()).apply {
            timeZone = osloZone
        }
        return fmt.format(millis)
    }

    /** Date+time to readable Oslo string: `2024-01-15 13:30` */
    fun formatOsloMinutes(millis: Long): String {
        // Built on each call, since SimpleDateFormat is not thread-safe.
        val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm", LocaleUtils.getSupportedLocale()).apply {
            timeZone = osloZone
        }
        return fmt.format(millis)
    }

    fun buildDurationString(c: Context, hours: Int, minutes: Int): StringBuilder {
        val string = StringBuilder()
        if (hours > 0) {
            string.append(
                c.resources.getQuantityString(
                    R.plurals.hour,
                    hours,
                    hours
                )
            )
            string.append(" ")
        }
        // Negative minutes are still written, while negative hours are dropped; with zero for both
        // the result is empty.
        if (minutes != 0) {
            string.append(minutes)
            string.append(" ")
            string.append(c.getString(R.string.minute))
        }
        return string
    }

    fun buildDatePattern(
        context: Context,
        showDayName: Boolean = false,
        showDate: Boolean,
        showTime: Boolean,
        showComma: Boolean = false
    ): String {
        val pattern = StringBuilder()
        if (showDayName)
            pattern.append("EEEE")

        if (showDate) {
            if (pattern.isNotEmpty())
                pattern.append(" ")

            // The year is shown only when the day name is shown as well.
            pattern.append(if (showDayName) "dd. MMMM yyyy" else "dd. MMMM")
        }

        if (showTime) {
            // With showComma the time is set off from what comes before it, as in "12. mars, 14:30".
            if (showComma && pattern.isNotEmpty())
                pattern.append(",")
            if (pattern.isNotEmpty())
                pattern.append(" ")

            val timeFormat = android.text.format.DateFormat.getTimeFormat(context)
            // This cast assumes the platform returns a SimpleDateFormat.
            pattern.append((timeFormat as SimpleDateFormat).toPattern())
        }

        return pattern.toString()
    }

    /** Parse ISO-8601 string → millisecond epoch */
    fun parseIsoMillis(value: String): Long =
        OffsetDateTime.parse(value, flexibleDateTimeFormatter)
            .toInstant()
            .toEpochMilli()

    /** [parseIsoMillis] under the name the push-message handler reads an expiry time by. */
    fun parseDate(value: String): Long = parseIsoMillis(value)

    /** [formatOsloMinutes] under the name the push-message handler logs an expiry time by. */
    fun formatDate(millis: Long): String = formatOsloMinutes(millis)

}
