/*
 * Describes the stopPlacesInArea GraphQL query, which fetches in-use stop places, with their
 * in-use quays, inside a latitude/longitude bounding box. The four corner values are the
 * variables, and ViewExtensions.serializeVariables writes them. The response goes through
 * StopPlacesByBboxAdapter wrapped in a TypedDelegate. It selects the same
 * stopPlaceWithQuaysFragment as NearestStopPlacesQuery, so both return the same stop place fields.
 */
package app.transit.graphql

import app.graphql.adapter.StopPlacesByBboxAdapter
import app.misc.TypedDelegate
import app.view.ViewExtensions
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter

data class StopPlacesInAreaQuery(
	val minLat: Double,
	val minLon: Double,
	val maxLat: Double,
	val maxLon: Double
) : Query<Query.Data> {
	override fun adapter() = TypedDelegate(8, StopPlacesByBboxAdapter, false) as Adapter<Query.Data>

	override fun id() = "83dba7cde158273475e61396db93c4dae957bdf12ccc9e229d063ac7db860c3e"

	override fun name() = "stopPlacesInArea"

	override fun document() = "query stopPlacesInArea(\$minLat: Float!, \$minLon: Float!, \$maxLat: Float!, \$maxLon: Float!) { stopPlacesByBbox(minimumLatitude: \$minLat, minimumLongitude: \$minLon, maximumLatitude: \$maxLat, maximumLongitude: \$maxLon, filterByInUse: true) { __typename ...stopPlaceWithQuaysFragment } }  fragment tariffZoneFragment on TariffZone { id name }  fragment stopPlaceFragment on StopPlace { id name description latitude longitude transportMode tariffZones { __typename ...tariffZoneFragment } parent { id } }  fragment quayFragment on Quay { id name latitude longitude description publicCode wheelchairAccessible stopPlace { id description transportMode tariffZones { __typename ...tariffZoneFragment } parent { id description } } }  fragment stopPlaceWithQuaysFragment on StopPlace { __typename ...stopPlaceFragment quays(filterByInUse: true) { __typename ...quayFragment } }"

	override fun serializeVariables(
		writer: JsonWriter,
		customScalarAdapters: CustomScalarAdapters
	) = ViewExtensions.serializeVariables(writer, customScalarAdapters, this)

	override fun rootField(): CompiledField = QueryRoot.field
}
