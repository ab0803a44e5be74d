/*
 * Carries one situation as its GraphQL __typename and SituationFragment; toString prints the name
 * Situation, not Situation3.
 */
package app.transit.graphql

import no.calvadex.mobile.reise.graphql.fragment.SituationFragment

data class Situation3(
	internal val __typename: String,
	internal val situationFragment: SituationFragment
) {
	override fun toString() = "Situation(__typename=$__typename, situationFragment=$situationFragment)"
}
