/*
 * Wraps the optional situation exchange delivery held by a service delivery.
 */
package no.calvadex.mobile.reise.model.reis3

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServiceDelivery(
  val SituationExchangeDelivery: SituationExchangeDelivery?,
)
