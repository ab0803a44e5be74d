/*
 * Outermost holder of an optional ServiceDelivery, read by SituationContainerJsonAdapter.
 */
package no.calvadex.mobile.reise.model.reis3

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SituationContainer(
  val ServiceDelivery: ServiceDelivery?,
)
