package geometry

import com.google.android.gms.maps.model.LatLng
import polyline.decodePolyline

/** Geometry of journey legs as the journey planner sends it. */
object PeriodParser {
    /** The points of a leg's encoded polyline, in order. */
    @JvmStatic
    fun parsePoints(encodedPolyline: String): List<LatLng> = encodedPolyline.decodePolyline()
}
