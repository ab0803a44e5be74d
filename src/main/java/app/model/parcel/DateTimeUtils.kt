package app.model.parcel

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

val zone: ZoneId = ZoneId.of("Europe/Oslo")

fun fromEpochMillis(millis: Long): LocalDateTime =
    LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), zone)

/** These epoch milliseconds as Oslo local time; the same as [fromEpochMillis]. */
fun Long.toLocalDateTime(): LocalDateTime = fromEpochMillis(this)

/**
 * Whole seconds only: any milliseconds below a full second are dropped.
 */
fun LocalDateTime.toEpochMillis(): Long =
    atZone(zone).toEpochSecond() * 1000

fun now(): LocalDateTime {
    return LocalDateTime.now(zone)
}

fun yearMonthKey(time: LocalDateTime): String {
    // No zero padding, so January 2024 gives "20241" and November 2024 gives "202411".
    return "${time.year}${time.month.value}"
}

/**
 * The date and time helpers above under the one name their callers use; all times are wall-clock
 * times in Oslo.
 */
object DateTimeUtils {
    val zone: ZoneId get() = app.model.parcel.zone

    val osloZone: ZoneId get() = app.model.parcel.zone

    fun now(): LocalDateTime = app.model.parcel.now()

    fun fromEpochMillis(millis: Long): LocalDateTime = app.model.parcel.fromEpochMillis(millis)

    fun fromMillis(millis: Long): LocalDateTime = fromEpochMillis(millis)

    fun dateTimeFromMillis(millis: Long): LocalDateTime = fromEpochMillis(millis)

    fun toLocalDateTime(millis: Long): LocalDateTime = fromEpochMillis(millis)

    fun toEpochMillis(time: LocalDateTime): Long = time.toEpochMillis()

    fun toOsloEpochMillis(time: LocalDateTime): Long = time.toEpochMillis()

    /** The picked time as an intent extra: its epoch milliseconds. */
    fun toExtra(time: LocalDateTime): Long = time.toEpochMillis()

    // The month selections of the purchase lists are keyed by year and month, whichever of these
    // names the caller uses.
    fun formatMonthKey(time: LocalDateTime): String = yearMonthKey(time)

    fun formatDate(time: LocalDateTime): String = yearMonthKey(time)

    fun toKey(time: LocalDateTime): String = yearMonthKey(time)
}
