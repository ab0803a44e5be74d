/*
 * Holds one stop place result, the __typename plus its StopPlaceWithQuaysFragment, and is internal
 * to this module.
 */
package app.transit.graphql

import no.calvadex.mobile.reise.graphql.fragment.StopPlaceWithQuaysFragment

internal data class StopPlacesByBbox(
	internal val __typename: String,
	internal val stopPlaceWithQuaysFragment: StopPlaceWithQuaysFragment
)
