/*
 * Describes the singleModeTrip GraphQL query, which asks for trip patterns between two locations
 * at a given time. For each leg it requests the times, mode, distance and path points. The
 * constructor properties are the variables, which InfoPageComposables.serializeVariables writes.
 * The response is read through TripAdapter wrapped in a TypedDelegate and is typed as
 * SingleModeTripData.
 */
package app.transit.graphql

import app.infopage.InfoPageComposables
import app.graphql.adapter.TripAdapter
import app.graphql.type.Location
import app.graphql.type.Modes
import app.misc.TypedDelegate
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter

data class SingleModeTripQuery(
	val from: Location,
	val to: Location,
	val dateTime: Any,
	val arriveBy: Boolean,
	val modes: Optional<Modes?>,
	val numTripPatterns: Optional<Int?>,
	val walkSpeed: Optional<Double?>,
	val walkReluctance: Optional<Double?>
) : Query<SingleModeTripData> {
	override fun adapter() = TypedDelegate(8, TripAdapter, false) as Adapter<SingleModeTripData>

	override fun id() = "84971a72070a69f53b54b3decadbc34e9d0efc73b2867e4d5cce819b60ca07c3"

	override fun name() = "singleModeTrip"

	override fun document() = "query singleModeTrip(\$from: Location!, \$to: Location!, \$dateTime: DateTime!, \$arriveBy: Boolean!, \$modes: Modes, \$numTripPatterns: Int = 1 , \$walkSpeed: Float = 1.3 , \$walkReluctance: Float = 4.0 ) { trip(from: \$from, to: \$to, dateTime: \$dateTime, arriveBy: \$arriveBy, modes: \$modes, numTripPatterns: \$numTripPatterns, walkSpeed: \$walkSpeed, walkReluctance: \$walkReluctance) { tripPatterns { expectedStartTime expectedEndTime duration legs { aimedStartTime aimedEndTime mode distance pointsOnLink { points } } } } }"

	override fun serializeVariables(
		writer: JsonWriter,
		customScalarAdapters: CustomScalarAdapters
	) = InfoPageComposables.serializeVariables(writer, customScalarAdapters, this)

	override fun rootField(): CompiledField = QueryRoot.field
}
