/*
 * Request body holding a token, an optional previous token and a debug flag.
 */
package no.calvadex.mobile.reise.model.reis3

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionRequest(
  val token: String,
  val oldToken: String? = null,
  val isDebug: Boolean,
)
