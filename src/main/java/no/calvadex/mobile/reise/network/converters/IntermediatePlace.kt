/*
 * Raw place that pairs Geometry with Properties; latitude reads coordinates index 1 and longitude
 * reads index 0, so both throw when the list is too short.
 */
package no.calvadex.mobile.reise.network.converters

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IntermediatePlace (
    val geometry: Geometry,
    val properties: Properties,
) {
    val latitude: Double
        get() = geometry.coordinates[1]

    val longitude: Double
        get() = geometry.coordinates[0]
}
