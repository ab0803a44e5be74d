package app.graphql.adapter2

import no.calvadex.mobile.reise.graphql.fragment.TariffZoneFragment

/**
 * Wraps the __typename string together with the tariff-zone fragment read from the same JSON
 * object.
 */
data class TariffZone(
  val typename: kotlin.String,
  val tariffZoneFragment: TariffZoneFragment
) {
  /** The tariff-zone fragment, under the name the quay mapping reads it by. */
  val tariffZone: TariffZoneFragment get() = tariffZoneFragment

  // Printed with the GraphQL field name __typename.
  override fun toString(): kotlin.String =
    "TariffZone(__typename=$typename, tariffZoneFragment=$tariffZoneFragment)"
}
