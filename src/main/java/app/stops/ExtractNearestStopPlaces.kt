package app.stops

import app.transit.graphql.NearestData
import com.apollographql.apollo3.api.ApolloResponse
import io.reactivex.functions.Function
import no.calvadex.mobile.reise.model.entur.StopPlace

/** Reads the stop places out of a nearest-places response. */
object ExtractNearestStopPlaces {
    /**
     * The response's stop places, nearest first; edges without a stop place are skipped, and a
     * response without data gives none.
     */
    @JvmField
    val EXTRACT_NEAREST_STOP_PLACES: Function<ApolloResponse<*>, Iterable<StopPlace>> =
        Function { response ->
            (response.data as NearestData?)?.nearest?.edges.orEmpty().mapNotNull { edge ->
                edge?.node?.place?.stopPlaceWithQuaysFragment?.let { StopPlace(it) }
            }
        }
}
