/*
 * Checks EncodedLatLngsTypeAdapter against a fixed encoded string, and by a round trip through
 * toJson and fromJson.
 */
package no.calvadex.mobile.reise.network.converters

import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Test

class EncodedLatLngsTypeAdapterTest {
    private val adapter = EncodedLatLngsTypeAdapter()

    @Test
    fun writesTheEncodedFormOfThePoints() {
        val points = listOf(LatLng(38.5, -120.2), LatLng(40.7, -120.95), LatLng(43.252, -126.453))
        // The three points become one string, compared whole against the expected text.
        assertEquals("_p~iF~ps|U_ulLnnqC_mqNvxq`@", adapter.toJson(points))
    }

    @Test
    fun readsBackWhatItWrites() {
        val points = listOf(LatLng(59.91273, 10.74609), LatLng(59.91, 10.75))
        // Points given with at most five decimals must come back in the same order, within 1e-9.
        val read = adapter.fromJson(adapter.toJson(points))
        assertEquals(2, read.size)
        assertEquals(59.91273, read[0].latitude, 1e-9)
        assertEquals(10.74609, read[0].longitude, 1e-9)
        assertEquals(59.91, read[1].latitude, 1e-9)
        assertEquals(10.75, read[1].longitude, 1e-9)
    }
}
