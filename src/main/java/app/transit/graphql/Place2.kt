/*
 * Holds a place result tagged with its GraphQL __typename; the stop place fragment is nullable, so
 * callers must handle places it does not cover, and toString prints the value as Place.
 */
package app.transit.graphql

import no.calvadex.mobile.reise.graphql.fragment.StopPlaceWithQuaysFragment

data class Place2(
    val __typename: String,
    val stopPlaceWithQuaysFragment: StopPlaceWithQuaysFragment?,
) {
    override fun toString(): String =
        "Place(__typename=$__typename, stopPlaceWithQuaysFragment=$stopPlaceWithQuaysFragment)"
}
