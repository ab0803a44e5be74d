/*
 * Holds the trip patterns of a trip search, reusing the TripPattern type nested in the other
 * TripsQuery.
 */
package app.transit.graphql

import no.calvadex.mobile.reise.graphql.TripsQuery.TripPattern

data class Trip(
    val tripPatterns: List<TripPattern?>,
)
