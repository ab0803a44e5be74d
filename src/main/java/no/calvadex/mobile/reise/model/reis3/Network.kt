/*
 * Holds a network's affected lines and vehicle mode, each of them optional.
 */
package no.calvadex.mobile.reise.model.reis3

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Network(
  val AffectedLine: List<AffectedLine>?,
  val VehicleMode: String?,
)
