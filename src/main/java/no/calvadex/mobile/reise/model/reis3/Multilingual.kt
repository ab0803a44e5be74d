package no.calvadex.mobile.reise.model.reis3

import com.squareup.moshi.JsonClass

/**
 * A text in one language from the situation feed; both keys may be missing. Property names match
 * the JSON keys exactly, including the capital "Value".
 */
@JsonClass(generateAdapter = true)
data class Multilingual(
  val lang: String?,
  val Value: String?,
)
