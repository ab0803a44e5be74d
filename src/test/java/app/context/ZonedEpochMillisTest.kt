package app.context

import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Test

/** A zoned time's epoch milliseconds (a trip's start, the clock now) are its instant's, whatever its zone. */
class ZonedEpochMillisTest {
    @Test
    fun aTimeOutsideOsloKeepsItsInstant() {
        val utc = ZonedDateTime.of(2026, 12, 18, 12, 0, 0, 0, ZoneOffset.UTC)
        assertEquals(utc.toInstant().toEpochMilli(), utc.toEpochMillis())
        assertEquals(utc.toEpochMillis(), utc.withZoneSameInstant(ZoneId.of("Europe/Oslo")).toEpochMillis())
    }
}
