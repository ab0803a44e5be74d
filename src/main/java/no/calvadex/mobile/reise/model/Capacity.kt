/*
 * Enumerates capacity levels from UNKNOWN through OVERCAPACITY, with no Moshi-generated adapter.
 */
package no.calvadex.mobile.reise.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class Capacity {
    UNKNOWN, EMPTY, MANYSEATSAVAILABLE, SEATSAVAILABLE, STANDINGPLACES, FULL, OVERCAPACITY
}
