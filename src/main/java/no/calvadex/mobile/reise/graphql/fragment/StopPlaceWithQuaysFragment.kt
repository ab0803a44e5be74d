/*
 * Pairs a stop place's GraphQL type name and StopPlaceFragment fields with its quays; both the
 * list and its entries may be null.
 */
package no.calvadex.mobile.reise.graphql.fragment

import app.graphql.adapter2.Quay2
import app.graphql.adapter2.StopPlaceFragment

data class StopPlaceWithQuaysFragment(
    val __typename: String,
    val quays: List<Quay2?>?,
    val stopPlaceFragment: StopPlaceFragment
) {
    /** The GraphQL type name, as [__typename]. */
    val typename: String
        get() = __typename
}
