package no.calvadex.mobile.reise.model.reis3

import com.squareup.moshi.JsonClass

/**
 * A stop place named by a situation: its reference and its name in each language given. Property
 * names match the JSON keys exactly.
 */
@JsonClass(generateAdapter = true)
data class StopPlace(
  val StopPlaceRef: String?,
  val PlaceName: List<Multilingual>?,
)
