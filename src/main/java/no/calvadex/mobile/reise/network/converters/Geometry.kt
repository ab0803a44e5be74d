/*
 * Point geometry whose coordinates hold longitude at index 0 and latitude at index 1, as
 * IntermediatePlace reads them.
 */
package no.calvadex.mobile.reise.network.converters

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Geometry (
    val coordinates: List<Double>
)
