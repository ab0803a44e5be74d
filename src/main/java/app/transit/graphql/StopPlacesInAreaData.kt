/*
 * Response root of StopPlacesInAreaQuery: a list of stop places in which any entry may be null.
 */
package app.transit.graphql

import com.apollographql.apollo3.api.Query

internal data class StopPlacesInAreaData(
	internal val stopPlacesByBbox: List<StopPlacesByBbox?>
) : Query.Data {
	override fun toString() = "Data(stopPlacesByBbox=$stopPlacesByBbox)"
}
