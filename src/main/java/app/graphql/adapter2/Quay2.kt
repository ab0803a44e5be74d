package app.graphql.adapter2

import no.calvadex.mobile.reise.graphql.fragment.QuayFragment

/**
 * Pairs __typename with the quay fragment parsed from the same object.
 */
data class Quay2(
  val typename: kotlin.String,
  val quayFragment: QuayFragment
) {
  // Printed under the GraphQL type and field names.
  override fun toString(): kotlin.String =
    "Quay(__typename=$typename, quayFragment=$quayFragment)"
}
