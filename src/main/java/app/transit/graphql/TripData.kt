/*
 * Response root holding a Trip; toString labels it as Data(trip=...).
 */
package app.transit.graphql

import com.apollographql.apollo3.api.Query

data class TripData(
	internal val trip: Trip
) : Query.Data {
	override fun toString() = "Data(trip=$trip)"
}
