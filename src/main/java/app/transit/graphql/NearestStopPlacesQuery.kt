/*
 * Describes the nearestStopPlaces GraphQL query, which finds in-use stop places around one
 * coordinate. The three constructor properties are the query variables: serializeVariables hands
 * this object to VariablesAdapters, which writes them to the JsonWriter, while document() holds
 * the query text they fill. The response is parsed through adapter(), which wraps
 * NearestPlacesAdapter in a TypedDelegate and casts it to the generic Query.Data adapter.
 */
package app.transit.graphql

import app.graphql.adapter.NearestPlacesAdapter
import app.graphql.variables.VariablesAdapters
import app.misc.TypedDelegate
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter

data class NearestStopPlacesQuery(
	val latitude: Double,
	val longitude: Double,
	val maximumResults: Optional<Int?>
) : Query<Query.Data> {
	/**
	 * Generic erasure means this cast is not checked at run time, so NearestPlacesAdapter must
	 * produce the type that callers expect.
	 */
	override fun adapter() = TypedDelegate(8, NearestPlacesAdapter, false) as Adapter<Query.Data>

	override fun id() = "52eefdf0e56ce3b36da0b039e49403f0a768803300714a681afc5ac05752fb36"

	override fun name() = "nearestStopPlaces"

	/**
	 * The server keeps only stop places that are in use, and keeps only in-use quays through
	 * stopPlaceWithQuaysFragment.
	 */
	override fun document() = "query nearestStopPlaces(\$latitude: Float!, \$longitude: Float!, \$maximumResults: Int) { nearest(latitude: \$latitude, longitude: \$longitude, filterByPlaceTypes: [stopPlace], maximumResults: \$maximumResults, filterByInUse: true) { edges { node { place { __typename ...stopPlaceWithQuaysFragment } distance } } } }  fragment tariffZoneFragment on TariffZone { id name }  fragment stopPlaceFragment on StopPlace { id name description latitude longitude transportMode tariffZones { __typename ...tariffZoneFragment } parent { id } }  fragment quayFragment on Quay { id name latitude longitude description publicCode wheelchairAccessible stopPlace { id description transportMode tariffZones { __typename ...tariffZoneFragment } parent { id description } } }  fragment stopPlaceWithQuaysFragment on StopPlace { __typename ...stopPlaceFragment quays(filterByInUse: true) { __typename ...quayFragment } }"

	override fun serializeVariables(
		writer: JsonWriter,
		customScalarAdapters: CustomScalarAdapters
	) = VariablesAdapters.serializeVariables(writer, customScalarAdapters, this)

	/**
	 * Uses the same QueryRoot.field root selection as the other queries here.
	 */
	override fun rootField(): CompiledField = QueryRoot.field
}
