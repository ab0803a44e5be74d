/*
 * Decodes an encoded polyline string with the decodePolyline extension and checks each of its
 * three points against the expected latitude and longitude.
 */
package polyline

import org.junit.Assert.assertEquals
import org.junit.Test

class PolylineTest {
    @Test
    fun decodesThePointsOfAnEncodedLine() {
        val points = "_p~iF~ps|U_ulLnnqC_mqNvxq`@".decodePolyline()
        assertEquals(3, points.size)
        // The 1e-9 tolerance only absorbs floating error, so each decoded coordinate must match
        // its expected decimal value.
        assertEquals(38.5, points[0].latitude, 1e-9)
        assertEquals(-120.2, points[0].longitude, 1e-9)
        assertEquals(40.7, points[1].latitude, 1e-9)
        assertEquals(-120.95, points[1].longitude, 1e-9)
        assertEquals(43.252, points[2].latitude, 1e-9)
        assertEquals(-126.453, points[2].longitude, 1e-9)
    }
}
