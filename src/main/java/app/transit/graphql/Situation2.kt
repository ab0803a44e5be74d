/*
 * Holds a situation tagged with its __typename together with a non-null SituationFragment;
 * toString prints the value as Situation.
 */
package app.transit.graphql

import no.calvadex.mobile.reise.graphql.fragment.SituationFragment

data class Situation2(
    val __typename: String,
    val situationFragment: SituationFragment,
) {
    override fun toString(): String =
        "Situation(__typename=$__typename, situationFragment=$situationFragment)"
}
