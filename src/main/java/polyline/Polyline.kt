package polyline

import com.google.android.gms.maps.model.LatLng

/**
 * Decodes an encoded polyline (each point as the difference to the one before, at 1e-5 degrees,
 * in 5-bit chunks offset by 63) into its points.
 */
fun String.decodePolyline(): List<LatLng> {
    val points = ArrayList<LatLng>()
    var index = 0
    var latitude = 0L
    var longitude = 0L
    while (index < length) {
        val (dLat, afterLat) = readValue(this, index)
        val (dLng, afterLng) = readValue(this, afterLat)
        index = afterLng
        latitude += dLat
        longitude += dLng
        points.add(LatLng(latitude / 1E5, longitude / 1E5))
    }
    return points
}

/**
 * The points of an encoded polyline; see [decodePolyline].
 */
fun String.parseToLatLng(): List<LatLng> = decodePolyline()

/** Reads one signed value from [start]; gives the value and the index after it. */
private fun readValue(encoded: String, start: Int): Pair<Long, Int> {
    var index = start
    var result = 0L
    var shift = 0
    var chunk: Int
    do {
        chunk = encoded[index++].code - 63
        result = result or ((chunk and 0x1f).toLong() shl shift)
        shift += 5
    } while (chunk >= 0x20 && index < encoded.length)
    val value = if (result and 1L != 0L) (result shr 1).inv() else result shr 1
    return Pair(value, index)
}
