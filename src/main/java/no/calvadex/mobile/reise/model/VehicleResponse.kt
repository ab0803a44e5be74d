/*
 * Moshi JSON model for a response that holds a list of vehicles.
 */
package no.calvadex.mobile.reise.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VehicleResponse(
    val vehicles: List<Vehicle>
)
