package extensions

import android.location.Location
import com.google.android.gms.maps.model.LatLng

/** The distance between two points in metres, along the WGS84 ellipsoid. */
fun distanceMeters(from: LatLng, to: LatLng): Float {
    val results = FloatArray(1)
    Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results)
    return results[0]
}
