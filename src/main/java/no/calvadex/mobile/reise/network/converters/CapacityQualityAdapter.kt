/*
 * Moshi adapter between capacity-quality strings and CapacityQuality, with the same lenient
 * reading as CapacityAdapter.
 */
package no.calvadex.mobile.reise.network.converters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import no.calvadex.mobile.reise.model.CapacityQuality

class CapacityQualityAdapter {
    /**
     * Matches high, medium or low in any case, and every other string becomes NOTAVAILABLE;
     * writing returns the upper-case constant name.
     */
    @FromJson
    fun capacityFromJson(data: String) = when {
        data.equals("high", ignoreCase = true) -> CapacityQuality.HIGH
        data.equals("medium", ignoreCase = true) -> CapacityQuality.MEDIUM
        data.equals("low", ignoreCase = true) -> CapacityQuality.LOW
        else -> CapacityQuality.NOTAVAILABLE
    }

    @ToJson
    fun capacityToJson(capacity: CapacityQuality) = when (capacity) {
        CapacityQuality.HIGH -> "HIGH"
        CapacityQuality.MEDIUM -> "MEDIUM"
        CapacityQuality.LOW -> "LOW"
        CapacityQuality.NOTAVAILABLE -> "NOTAVAILABLE"
    }
}
