/*
 * Builds a Moshi instance with the app's capacity, quality, colour and date-time adapters, then
 * checks reading and writing of the capacity service's JSON.
 */
package no.calvadex.mobile.reise.network.converters

import com.squareup.moshi.Moshi
import no.calvadex.mobile.reise.model.Capacity
import no.calvadex.mobile.reise.model.CapacityQuality
import no.calvadex.mobile.reise.model.Vehicle
import no.calvadex.mobile.reise.model.VehicleResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Realtime capacity of the vehicles on a departure, as the capacity service sends it. */
@RunWith(RobolectricTestRunner::class)
class VehicleCapacityJsonTest {
    private val moshi = Moshi.Builder()
        .add(CapacityAdapter())
        .add(CapacityQualityAdapter())
        .add(ColorTypeAdapter())
        .add(DateTimeMoshiTypeAdapter())
        .build()

    @Test
    fun readsVehiclesWithCapacityAndLeavesMissingFieldsNull() {
        // Covers an unknown field, a missing quality and a missing id: extra is ignored, and
        // absent fields read as null.
        val json = """{"vehicles":[
            {"serviceJourneyId":"SJ:1","capacity":"manySeatsAvailable","capacityQuality":"High","extra":1},
            {"serviceJourneyId":"SJ:2","capacity":"crowded"},
            {"capacityQuality":"none"}]}"""
        val response = moshi.adapter(VehicleResponse::class.java).fromJson(json)!!
        // "crowded" maps to OVERCAPACITY and "none" to NOTAVAILABLE, so the service's words differ
        // from the enum names; "High" reads as HIGH.
        assertEquals(
            listOf(
                Vehicle("SJ:1", Capacity.MANYSEATSAVAILABLE, CapacityQuality.HIGH),
                Vehicle("SJ:2", Capacity.OVERCAPACITY, null),
                Vehicle(null, null, CapacityQuality.NOTAVAILABLE),
            ),
            response.vehicles,
        )
        // On writing, the enums appear under their own upper-case names, not the words that were
        // read.
        assertEquals(
            """{"serviceJourneyId":"SJ:1","capacity":"MANYSEATSAVAILABLE","capacityQuality":"HIGH"}""",
            moshi.adapter(Vehicle::class.java).toJson(response.vehicles[0]),
        )
    }

    @Test
    fun writesTheDateTimeItWasGiven() {
        val adapter = moshi.adapter(java.time.ZonedDateTime::class.java)
        val time = adapter.fromJson("\"2026-12-14T08:05:00+01:00\"")!!
        // The +01:00 offset is kept on output rather than converted, and adding a day keeps the
        // time of day.
        assertEquals("\"2026-12-14T08:05:00+01:00\"", adapter.toJson(time.plusMinutes(0)))
        assertEquals("\"2026-12-15T08:05:00+01:00\"", adapter.toJson(time.plusDays(1)))
    }

    @Test
    fun readsLineColoursAsHexWithoutHash() {
        val adapter = moshi.adapter<Int>(Int::class.java, HexColor::class.java)
        // Six hex digits without a hash read as an opaque colour, with alpha FF added.
        assertEquals(0xFFE60000.toInt(), adapter.fromJson("\"e60000\""))
    }
}
