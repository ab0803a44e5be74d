/*
 * Holds the fields StopPlaceFragmentAdapter reads and writes; only id, name and the tariffZones
 * list are non-null.
 */
package app.graphql.adapter2

import no.calvadex.mobile.reise.graphql.type.TransportMode

data class StopPlaceFragment(
  val id: kotlin.String,
  val name: kotlin.String,
  val description: kotlin.String?,
  val latitude: kotlin.Double?,
  val longitude: kotlin.Double?,
  val transportMode: List<TransportMode?>?,
  val tariffZones: List<TariffZone?>,
  val parent: Parent2?
)
