package app.model.parcel

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

val zone: ZoneId = ZoneId.of("Europe/Oslo")

fun fromEpochMillis(millis: Long): LocalDateTime =
    LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), zone)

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
