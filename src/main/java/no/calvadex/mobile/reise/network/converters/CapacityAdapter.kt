/*
 * Moshi adapter between capacity strings in JSON and the Capacity enum; reading ignores case and
 * never fails, while writing always emits the constant's upper-case name.
 */
package no.calvadex.mobile.reise.network.converters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import no.calvadex.mobile.reise.model.Capacity

class CapacityAdapter {
    /**
     * Any string that matches none of the six names falls to OVERCAPACITY instead of throwing, and
     * that includes "overcapacity" itself; for example, "Full" gives FULL.
     */
    @FromJson
    fun capacityFromJson(data: String) = when {
        data.equals("unknown", ignoreCase = true) -> Capacity.UNKNOWN
        data.equals("empty", ignoreCase = true) -> Capacity.EMPTY
        data.equals("manyseatsavailable", ignoreCase = true) -> Capacity.MANYSEATSAVAILABLE
        data.equals("seatsavailable", ignoreCase = true) -> Capacity.SEATSAVAILABLE
        data.equals("standingplaces", ignoreCase = true) -> Capacity.STANDINGPLACES
        data.equals("full", ignoreCase = true) -> Capacity.FULL
        else -> Capacity.OVERCAPACITY
    }

    @ToJson
    fun capacityToJson(capacity: Capacity) = when (capacity) {
        Capacity.UNKNOWN -> "UNKNOWN"
        Capacity.EMPTY -> "EMPTY"
        Capacity.MANYSEATSAVAILABLE -> "MANYSEATSAVAILABLE"
        Capacity.SEATSAVAILABLE -> "SEATSAVAILABLE"
        Capacity.STANDINGPLACES -> "STANDINGPLACES"
        Capacity.FULL -> "FULL"
        Capacity.OVERCAPACITY -> "OVERCAPACITY"
    }
}
