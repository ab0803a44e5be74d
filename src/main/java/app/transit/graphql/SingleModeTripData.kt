/*
 * Top-level response of SingleModeTripQuery, holding the parsed trip as a Trip2.
 */
package app.transit.graphql

import com.apollographql.apollo3.api.Query

data class SingleModeTripData(
	internal val trip: Trip2
) : Query.Data {
	override fun toString() = "Data(trip=$trip)"
}
