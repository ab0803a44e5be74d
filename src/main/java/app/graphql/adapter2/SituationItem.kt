/*
 * Pairs a situation's __typename with its SituationFragment as an immutable value that compares by
 * content.
 */
package app.graphql.adapter2

import no.calvadex.mobile.reise.graphql.fragment.SituationFragment

data class SituationItem(val __typename: String, val situationFragment: SituationFragment) {
    // Printed under the GraphQL type name.
    override fun toString(): String =
        "Situation(__typename=$__typename, situationFragment=$situationFragment)"
}
