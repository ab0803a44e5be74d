/*
 * Moshi adapter for @EncodedLatLngs lists: decoding is delegated to PeriodParser.decode, while
 * encoding rounds each point and passes coordinate differences to PeriodParser.encode.
 */
package no.calvadex.mobile.reise.network.converters

import app.parser.PeriodParser
import com.google.android.gms.maps.model.LatLng
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class EncodedLatLngsTypeAdapter {
    @FromJson
    @EncodedLatLngs
    fun fromJson(encodedLatLngs: String): List<LatLng> {
        return PeriodParser.decode(encodedLatLngs)
    }

    @ToJson
    fun toJson(@EncodedLatLngs latLngs: List<LatLng>): String {
        // These hold the previous rounded point and start at zero, so the first point is written
        // as its absolute value.
        var latitude = 0L
        var longitude = 0L
        val stringBuffer = StringBuffer()

        // Each point is written as the difference to the previous one, at 1e-5 degree precision.
        for (point in latLngs) {
            // Each coordinate is rounded to whole 1e-5 degree units before differencing; for
            // example, 10.75321 becomes 1075321.
            val wLatitude = Math.round(point.latitude * 1E5)
            val wLongitude = Math.round(point.longitude * 1E5)
            PeriodParser.encode((wLatitude - latitude), stringBuffer)
            PeriodParser.encode((wLongitude - longitude), stringBuffer)
            longitude = wLongitude
            latitude = wLatitude
        }
        return stringBuffer.toString()
    }
}
