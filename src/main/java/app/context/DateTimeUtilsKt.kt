/*
 * Extension functions that turn java.time values into display strings and compare them
 * inclusively. Plain formatters pass their flags to buildDatePattern and format with a fresh
 * DateTimeFormatter. formatTimeOrRelative, formatDate and formatRelativeTime first check against
 * DateTimeUtils.now() and may return a string resource or a minute count before falling back to a
 * clock time or date.
 */
package app.context

import no.calvadex.mobile.R
import android.content.Context
import app.model.parcel.DateTimeUtils
import app.ui2.DateUtils
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.temporal.ChronoUnit

fun LocalDateTime.formatDateTime(
    context: Context,
    withYear: Boolean,
    withDate: Boolean,
    withTime: Boolean
): String {
    // A new pattern is built and compiled on every call, so the output follows whatever
    // buildDatePattern gives for this Context and these flags.
    return format(
        DateTimeFormatter.ofPattern(
            buildDatePattern(
                context,
                withYear,
                withDate,
                withTime
            )
        )
    )
}

fun LocalDateTime.formatDateTimeShort(context: Context, withTime: Boolean = false): String =
    formatDateTime(context, withYear = false, withDate = true, withTime)

/** [formatDateTimeShort] called with the date-time as its first argument. */
@JvmName("formatDateTimeShortOf")
fun formatDateTimeShort(dateTime: LocalDateTime, context: Context, includeTime: Boolean = false): String =
    dateTime.formatDateTimeShort(context, includeTime)

/**
 * The date in the locale's form of [dateStyle] (a `java.text.DateFormat` style: 0 full, 1 long,
 * 2 medium, 3 short), followed by the clock time when [withTime].
 */
fun LocalDateTime.formatDateTimeShort(context: Context, withTime: Boolean, dateStyle: Int): String {
    // An index outside 0 to 3 throws ArrayIndexOutOfBoundsException; the localized form uses the
    // default locale, not the Context.
    val date = format(DateTimeFormatter.ofLocalizedDate(FormatStyle.values()[dateStyle]))
    return if (withTime) date + " " + formatTime(context) else date
}

fun LocalDateTime.formatTimeOrRelative(context: Context): String {
    val currentTime = LocalDateTime.now()
    // The now text needs both conditions: the Oslo and device zones have equal offsets right now,
    // and this time is at most two minutes after DateTimeUtils.now(), which includes every past
    // time.
    return if (DateTimeUtils.osloZone.rules.getOffset(currentTime) == ZoneId.systemDefault().rules.getOffset(currentTime) &&
        this.isNotAfter(DateTimeUtils.now().plusMinutes(2))
    ) {
        context.getString(R.string.zone_and_date_time_system_time_now)
    } else {
        formatTime(context)
    }
}

fun LocalDateTime.formatTime(context: Context): String {
    return format(
        DateTimeFormatter.ofPattern(
            buildDatePattern(
                context,
                withYear = false,
                withDate = false,
                withTime = true
            )
        )
    )
}

/**
 * Neither field is negative, so this holds only at 00:00; seconds are not checked, so 00:00:59
 * also counts.
 */
fun LocalDateTime.isMidnight() = hour + minute == 0

/**
 * Inclusive checks: equal values pass, so a time exactly at a limit takes the nearer branch in the
 * threshold checks here.
 */
fun LocalTime.isNotBefore(other: LocalTime) = this == other || this.isAfter(other)
fun LocalDateTime.isNotAfter(other: LocalDateTime) = this == other || this.isBefore(other)
fun LocalTime.isNotAfterTime(other: LocalTime) = this == other || this.isBefore(other)
fun ZonedDateTime.isNotAfterZoned(other: ZonedDateTime) = this == other || this.isBefore(other)

/**
 * Year and day of year are read in each value's own zone, with no conversion to a common zone.
 */
fun ZonedDateTime.isSameDay(other: ZonedDateTime) =
    other.year == this.year && other.dayOfYear == dayOfYear

/**
 * ZonedDateTime.now() uses the system default zone, while this value's fields are read in its own
 * zone.
 */
fun ZonedDateTime.isToday(): Boolean =
    ZonedDateTime.now().year == year && ZonedDateTime.now().dayOfYear == dayOfYear

/**
 * Built from whole epoch seconds, so the result is always a multiple of 1000.
 */
fun ZonedDateTime.toEpochMillis(): Long = toEpochSecond() * 1000

val WEEKDAY_FORMATTER = DateTimeFormatter.ofPattern("EEEE")

fun formatDate(date: LocalDate, context: Context): String {
    val currentTime = LocalDateTime.now()
    // With differing offsets even the current date skips the today and tomorrow labels and gets
    // the weekday and date form.
    val samezone = DateTimeUtils.osloZone.rules.getOffset(currentTime) ==
        ZoneId.systemDefault().rules.getOffset(currentTime)
    return if (samezone && date == DateTimeUtils.now().toLocalDate()) {
        context.getString(R.string.core_string_today)
    } else if (samezone && date == DateTimeUtils.now().toLocalDate().plusDays(1)) {
        context.getString(R.string.core_string_tomorrow)
    } else {
        "${date.format(WEEKDAY_FORMATTER)} ${
            date.format(
                DateTimeFormatter.ofPattern(
                    buildDatePattern(
                        context,
                        withYear = false,
                        withDate = true,
                        withTime = false
                    )
                )
            )
        }"
    }
}

/**
 * Formats a LocalDateTime relative to the current time.
 * When it is at most 45 seconds ahead, the formatted time is "Now".
 * Times up to 14 minutes 45 seconds ahead are formatted in relative minutes "1 Min", "2 Min".
 * Every other time is formatted as a clock time, e.g. "14:56".
 */
fun LocalDateTime.formatRelativeTime(context: Context): String {
    val now = DateTimeUtils.now()
    return when {
        // Past times also land here, since any time up to 45 seconds ahead passes.
        this.isNotAfter(now.plusSeconds(45)) -> {
            context.getString(R.string.zone_and_date_time_system_time_now)
        }
        this.isNotAfter(now.plusSeconds(105)) -> {
            "1 " + context.getString(R.string.uiBase_min)
        }
        this.isNotAfter(now.plusSeconds(165)) -> {
            "2 " + context.getString(R.string.uiBase_min)
        }
        this.isNotAfter(now.plusSeconds(885)) -> {
            // Minutes are truncated from the same now: 170 seconds ahead gives 2 and 630 seconds
            // gives 10.
            val timeDiff = now.until(this, ChronoUnit.MINUTES)
            "$timeDiff ${context.getString(R.string.uiBase_min)}"
        }
        else -> {
            this.formatTimeShort(context)
        }
    }
}

/**
 * Same time-only pattern as formatTime.
 */
fun LocalDateTime.formatTimeShort(context: Context): String = format(
    DateTimeFormatter.ofPattern(
        buildDatePattern(
            context,
            withYear = false,
            withDate = false,
            withTime = true
        )
    )
)
