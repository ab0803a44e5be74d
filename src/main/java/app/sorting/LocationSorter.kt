package app.sorting

import android.location.Location
import app.ticket2.RealtimeFavorite

/**
 * Orders the realtime favourites by their distance to [location], nearest first; [kind] 1 is that
 * order (the only one its callers ask for).
 */
class LocationSorter(private val location: Location, private val kind: Int) : Comparator<Any?> {

    override fun compare(first: Any?, second: Any?): Int {
        require(kind == 1) { "Unknown location order $kind" }
        return (first as RealtimeFavorite).distanceTo(location)
            .compareTo((second as RealtimeFavorite).distanceTo(location))
    }
}
