/*
 * Wraps the trip patterns returned by SingleModeTripQuery; toString prints it under the name Trip.
 */
package app.transit.graphql

import no.calvadex.mobile.reise.graphql.SingleModeTripQuery

data class Trip2(
	internal val tripPatterns: List<SingleModeTripQuery.TripPattern>
) {
	override fun toString() = "Trip(tripPatterns=$tripPatterns)"
}
