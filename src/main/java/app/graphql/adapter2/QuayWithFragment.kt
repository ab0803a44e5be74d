package app.graphql.adapter2

import no.calvadex.mobile.reise.graphql.fragment.QuayFragment

/**
 * Pairs a quay's type name with its QuayFragment.
 */
data class QuayWithFragment(val __typename: String, val quayFragment: QuayFragment) {
    // Printed under the GraphQL type name.
    override fun toString(): String = "Quay(__typename=$__typename, quayFragment=$quayFragment)"
}
