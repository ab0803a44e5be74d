package app.parser

import com.google.android.gms.maps.model.LatLng
import polyline.decodePolyline

/**
 * The encoded-polyline form of a list of coordinates: each latitude and longitude is written as
 * the difference to the previous point, in 1e-5 degrees, as 5-bit chunks offset by 63.
 */
object PeriodParser {
    /** The points of [encoded], decoded as the rest of the app decodes leg geometry. */
    @JvmStatic
    fun decode(encoded: String): List<LatLng> = encoded.decodePolyline()

    /** Appends one signed value (a coordinate difference in 1e-5 degrees) to [out]. */
    @JvmStatic
    fun encode(value: Long, out: StringBuffer) {
        // Zig-zag: the sign goes to the lowest bit, so small negative values stay short.
        var v = if (value < 0) (value shl 1).inv() else value shl 1
        while (v >= 0x20) {
            out.append(((0x20L or (v and 0x1f)) + 63).toInt().toChar())
            v = v shr 5
        }
        out.append((v + 63).toInt().toChar())
    }
}
