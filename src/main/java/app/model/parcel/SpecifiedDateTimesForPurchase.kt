/*
 * Describes when one product can be bought to start. It combines a weekly schedule of allowed time
 * ranges with an earliest and latest start, and construction rejects a latest start that comes
 * before the earliest. startTimesOn turns one date into its allowed start minutes. findValidStart,
 * findNextValidTime and listValidDates all build on it, walking day by day and skipping days the
 * schedule marks inactive. The object round-trips through a Bundle via toBundle and the Bundle
 * constructor, which must use the same keys.
 */
package app.model.parcel

import android.os.Bundle
import app.context.isNotAfterTime
import app.context.isNotBefore
import app.ui2.AppLog
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

class SpecifiedDateTimesForPurchase constructor(
        val productId: Int,
        val validPeriodForPurchase: DaySchedule,
        val earliestStart: LocalDateTime, val latestStart: LocalDateTime) : Bundleable {

    /**
     * Reverses toBundle. A missing schedule string throws IllegalStateException, and a missing
     * date fails its cast to LocalDateTime.
     */
    constructor(bundle: Bundle) : this(
            bundle.getInt("pi"),
            PeriodParser.fromJsonString(bundle.getString("Q8.Y") ?: throw IllegalStateException()),
            bundle.getSerializable("esd") as LocalDateTime,
            bundle.getSerializable("lsd") as LocalDateTime)

    /**
     * Equal earliest and latest starts pass; only a latest strictly before the earliest is
     * rejected.
     */
    init {
        if (latestStart.isBefore(earliestStart)) {
            throw IllegalArgumentException(
                    "Product ${productId} has latest start date (${latestStart}) before earliest start date (${earliestStart})")
        }
    }
    /**
     * Stores the dates as serializables and the schedule as JSON, under the keys the Bundle
     * constructor reads back.
     */
    override fun toBundle(): Bundle? {
        return Bundle().also {
            it.putInt("pi", productId)
            it.putSerializable("esd", earliestStart)
            it.putSerializable("lsd", latestStart)
            it.putString("Q8.Y", validPeriodForPurchase.toJsonString())
        }
    }

    /**
     * BEFORE picks the last allowed start not after the clamped time, searching back to the first
     * date. AFTER picks the first one not before it and falls back to BEFORE when nothing lies
     * ahead. Any exception, including finding no start at all, is logged and answered with the
     * unchanged time, so callers get a value rather than an exception.
     */
    fun findValidStart(limitMode: LimitMode, time: LocalDateTime): LocalDateTime {
        val isBeforeEarliest = try {
            time.isBefore(earliestStart)
        } catch (e: Exception) {
            AppLog.logErrorThrowable("Q8.P", "No valid start date", e)
            return time
        }
        // Clamp the requested time into the purchase window
        val time1 = try {
            if (isBeforeEarliest) {
                earliestStart
            } else if (time.isAfter(latestStart)) {
                // Times past the window snap to latestStart cut to the whole minute, while times
                // before it take earliestStart unchanged, seconds included.
                latestStart.withSecond(0).withNano(0)
            } else {
                time
            }
        } catch (e: Exception) {
            AppLog.logErrorThrowable("Q8.P", "No valid start date", e)
            return time
        }
        try {
            return when (limitMode) {
                LimitMode.BEFORE -> {
                    var date = time1.toLocalDate()
                    var startTimesOfDay = listOf<LocalTime>()
                    // Walks back day by day from the clamped requested date to the first date, stopping on the
                    // first active day that still has start times.
                    while (date == earliestStart.toLocalDate() || date.isAfter(earliestStart.toLocalDate())) {
                        if (!validPeriodForPurchase.isActiveOn(date.getDayOfWeek())) {
                            date = date.minusDays(1)
                            continue
                        }
                        startTimesOfDay = startTimesOn(date)
                        if (startTimesOfDay.isEmpty()) {
                            date = date.minusDays(1)
                        } else {
                            break
                        }
                    }
                    // An empty list means no day back to the first date had a start; the exception
                    // goes to the outer catch, which returns the caller's time.
                    if (startTimesOfDay.isEmpty()) {
                        throw IllegalArgumentException("No valid time found")
                    }
                    // Only the clamped time's own day is cut at its minute. With starts 09:00 to
                    // 09:59 and a clamped time of 09:30:45, the pick is 09:30. An earlier day
                    // gives its last start. If every start on the own day is after that minute,
                    // last throws and the outer catch returns the caller's time.
                    if (date == time1.toLocalDate()) {
                        val timeOfDay = time1.toLocalTime()
                                .withSecond(0)
                                .withNano(0)
                        val validTime = startTimesOfDay
                                .last { t: LocalTime ->
                                    t.isNotAfterTime(timeOfDay)
                                }
                        date.atTime(validTime)
                    } else {
                        date.atTime(startTimesOfDay.last())
                    }
                }
                // The fallback passes the original time, not the clamped one, so BEFORE clamps it
                // again.
                LimitMode.AFTER -> findNextValidTime(time1) ?: run {
                    AppLog.logWarn("Q8.P", "No valid time found $limitMode $time. Looking ${LimitMode.BEFORE}")
                    findValidStart(LimitMode.BEFORE, time)
                }
            }
        } catch (e: Exception) {
            AppLog.logErrorThrowable("Q8.P", "No valid start date", e)
            return time
        }
    }

    /**
     * Walks forward from the given date through latestStart's date and returns the first allowed
     * start. On the given date that start must not be before the given minute; on a later day it
     * is that day's first start. Days before the first date yield no starts and are skipped.
     * Returns null when nothing is found.
     */
    fun findNextValidTime(time: LocalDateTime): LocalDateTime? {
        var date = time.toLocalDate()
        var hasNext = !date.isAfter(latestStart.toLocalDate())

        while (hasNext) {
            val current = date
            // The last date is visited once and then ends the loop; date is advanced before any
            // continue, so a skipped day is never revisited.
            date = if (current == latestStart.toLocalDate()) {
                hasNext = false
                current
            } else {
                current.plusDays(1)
            }
            if (!validPeriodForPurchase.isActiveOn(current.getDayOfWeek())) {
                continue
            }

            val startTimesOfDay = startTimesOn(current)
            if (startTimesOfDay.isEmpty()) {
                continue
            }

            return if (current == time.toLocalDate()) {
                val timeOfDay = time.toLocalTime()
                        .withSecond(0)
                        .withNano(0)
                // When every start on the given day is before the given minute, continue moves to
                // the next day, whose first start is then used.
                val timeOfDay2 = startTimesOfDay.firstOrNull {
                    it.isNotBefore(timeOfDay)
                } ?: continue
                LocalDateTime.of(current, timeOfDay2)
            } else {
                LocalDateTime.of(current, startTimesOfDay.first())
            }
        }
        return null
    }

    /** The dates a start can be picked on (see [listValidDates]). */
    fun dates(): ArrayList<LocalDate> = listValidDates()

    /** The days a start can be bought for (see [listValidDates]). */
    fun entries(): ArrayList<LocalDate> = listValidDates()

    /**
     * Lists each active date in the window. The first date is kept only if it has a start strictly
     * after earliestStart's time, and the last date only if it has one strictly before
     * latestStart's time. Middle dates are added without looking at their start times.
     */
    fun listValidDates(): ArrayList<LocalDate> {
        val result = ArrayList<LocalDate>()
        var date = earliestStart.toLocalDate()
        var hasNext = !date.isAfter(latestStart.toLocalDate())

        while (hasNext) {
            val current = date
            date =
                    if (current == latestStart.toLocalDate()) {
                        hasNext = false
                        current
                    } else {
                        current.plusDays(1)
                    }
            if (!validPeriodForPurchase.isActiveOn(current.getDayOfWeek())) {
                continue
            }
            // When both ends fall on the same date only this check runs, so nothing is asked of
            // latestStart's time for it.
            if (current == earliestStart.toLocalDate()) {
                val anyLater = startTimesOn(earliestStart.toLocalDate())
                        .any { d ->
                            d.isAfter(earliestStart
                                    .toLocalTime())
                        }
                if (anyLater) {
                    result.add(earliestStart.toLocalDate())
                }
            } else if (current == latestStart.toLocalDate()) {
                val anyAfter = startTimesOn(latestStart.toLocalDate())
                        .any { d ->
                            d.isBefore(latestStart
                                    .toLocalTime())
                        }
                if (anyAfter) {
                    result.add(latestStart.toLocalDate())
                }
            } else {
                result.add(current)
            }
        }
        return result
    }

    override fun toString(): String {
        return "SpecifiedDateTimesValidForPurchase(productId=$productId, validPeriodForPurchase=$validPeriodForPurchase, earliestStart=$earliestStart, latestStart=$latestStart)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpecifiedDateTimesForPurchase) return false

        if (productId != other.productId) return false
        if (validPeriodForPurchase != other.validPeriodForPurchase) return false
        if (earliestStart != other.earliestStart) return false
        if (latestStart != other.latestStart) return false

        return true
    }

    override fun hashCode(): Int {
        var result = productId
        result = 31 * result + validPeriodForPurchase.hashCode()
        result = 31 * result + earliestStart.hashCode()
        result = 31 * result + latestStart.hashCode()
        return result
    }

    // Every minute allowed by the day's time ranges (or the whole day if none), limited to the purchase window
    fun startTimesOn(date: LocalDate): List<LocalTime> {
        // Entries are looked up by ISO day number, Monday 1 through Sunday 7; no entries means
        // every minute of the day counts.
        val rules = validPeriodForPurchase.schedule[date.dayOfWeek.value]
                .orEmpty()

        val earliest: LocalTime
        // Dates outside the window have no starts. On the first date the lower bound is
        // earliestStart's time cut to the minute; on later dates it is midnight.
        val earliestFrom =
                if (earliestStart.toLocalDate().isAfter(date)) {
                    return listOf()
                } else if (earliestStart.toLocalDate().isBefore(date)) {
                    LocalTime
                            .of(0,
                                    0)
                } else {
                    earliestStart.toLocalTime()
                }
        earliest = LocalTime
                .of(earliestFrom.hour,
                        earliestFrom.minute)

        val latest: LocalTime
        // The upper bound is 23:59 before the last date and latestStart's time on it, whose
        // seconds are not cut as the lower bound's are.
        val latestTo =
        if (latestStart.toLocalDate().isBefore(date)) {
            return listOf()
        } else if (latestStart.toLocalDate().isAfter(date)) {
            LocalTime
                    .of(23, 59)
        } else {
            latestStart.toLocalTime()
        }
        latest = latestTo

        val valid = java.util.ArrayList<LocalTime>()
        if (rules.isEmpty()) {
            (0..23).forEach { hour ->
                (0..59).forEach { minute ->
                    val time = LocalTime.of(hour, minute)
                    if (time.isNotBefore(earliest)) {
                        if (time.isNotAfterTime(latest)) {
                            valid.add(time)
                        }
                    }
                }
            }
        } else rules.forEach { br ->
            val fromT = br.fromHour
            // Each range spans whole minutes from fromHour:fromMin to toHour:toMin, so a range of
            // 8, 30, 10, 15 gives 30 + 60 + 16 = 106 minutes before the window bounds apply. A
            // toHour below fromHour gives none. Ranges are appended in list order and overlaps
            // repeat minutes, so callers taking first and last rely on the ranges being sorted and
            // apart.
            val toT = br.toHour
            (fromT..toT)
                    .forEach { hour ->
                        ((if (hour == br.fromHour) br.fromMin else 0)..(if (hour == br.toHour) br.toMin else 59)).forEach { minute ->
                            LocalTime.of(hour, minute).let { time ->
                                if (time.isNotBefore(earliest)) {
                                    if (time.isNotAfterTime(latest)) {
                                        valid.add(time)
                                    }
                                }
                            }
                        }
            }
        }
        return valid
    }

    companion object {
        const val ZERO_VALUE = 0
    }
}
