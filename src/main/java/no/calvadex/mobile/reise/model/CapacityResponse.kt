/*
 * Wraps a non-null VehicleResponse under the JSON key data, using a Moshi-generated adapter.
 */
package no.calvadex.mobile.reise.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CapacityResponse(val data: VehicleResponse)
