package situation

import java.time.ZonedDateTime
import no.calvadex.mobile.reise.model.entur.Situation

/**
 * The situations whose validity period overlaps the time from [from] to [to]; a missing bound,
 * like an open-ended period, sets no limit on that side.
 */
fun filterSituations(situations: List<Situation>, from: ZonedDateTime?, to: ZonedDateTime?): List<Situation> =
    situations.filter { situation ->
        val period = situation.validityPeriod
        val end = period.endTime
        (to == null || !period.startTime.isAfter(to)) && (from == null || end == null || !end.isBefore(from))
    }

/**
 * The situations in effect at some time between [start] and [end].
 */
fun List<Situation>.filterForPeriod(start: ZonedDateTime, end: ZonedDateTime): List<Situation> =
    filterSituations(this, start, end)
