/*
 * Maps an Apollo response to trip patterns as an RxJava Function. The result is null when the
 * response has no data or no trip, and null patterns are dropped.
 */
package no.calvadex.mobile.reise.travel.valrafen

import app.transit.graphql.TripData
import io.reactivex.functions.Function
import com.apollographql.apollo3.api.ApolloResponse as ApiResponse
import no.calvadex.mobile.reise.model.entur.TripPattern

class TripPatternMapper : Function<ApiResponse<TripData>, List<TripPattern>?> {
    override fun apply(it: ApiResponse<TripData>): List<TripPattern>? =
        it.data?.let {
            it.trip?.tripPatterns?.filterNotNull()?.map { TripPattern(it) }
        }
}
