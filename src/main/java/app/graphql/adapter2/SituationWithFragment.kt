/*
 * Holds what SituationWithFragmentAdapter reads for each situation: the __typename, plus the
 * SituationFragment parsed from the same object.
 */
package app.graphql.adapter2

import no.calvadex.mobile.reise.graphql.fragment.SituationFragment

data class SituationWithFragment(
    val __typename: String,
    val situationFragment: SituationFragment
) {
    // Printed under the GraphQL type name.
    override fun toString(): String =
        "Situation(__typename=$__typename, situationFragment=$situationFragment)"
}
