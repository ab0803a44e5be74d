/*
 * Maps an Apollo trip response to TripPattern objects. Both values below are identical and yield
 * null when data, trip or tripPatterns is null.
 */
package no.calvadex.mobile.reise.travel.results

import app.transit.graphql.SingleModeTripData
import no.calvadex.mobile.reise.model.entur.TripPattern

val tripPatternsOrNull: (com.apollographql.apollo3.api.ApolloResponse<SingleModeTripData>) -> List<TripPattern>? =
    { it.data?.trip?.tripPatterns?.map { TripPattern(it) } }
val tripPatterns: (com.apollographql.apollo3.api.ApolloResponse<SingleModeTripData>) -> List<TripPattern>? =
    { it.data?.trip?.tripPatterns?.map { TripPattern(it) } }
