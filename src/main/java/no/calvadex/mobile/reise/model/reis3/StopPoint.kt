/*
 * Holds a stop place reference and a list of Multilingual names, both nullable.
 */
package no.calvadex.mobile.reise.model.reis3

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StopPoint(
  val StopPlaceRef: String?,
  val StopPointName: List<Multilingual>?,
)
