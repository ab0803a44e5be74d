/*
 * Suspending function object that fetches a follow-up batch of trips from the captured earliest
 * time, sized by how many trips the shared holder already contains.
 */
package no.calvadex.mobile.reise.travel.results

import java.time.ZonedDateTime
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import no.calvadex.mobile.reise.model.entur.TravelSearch
import no.calvadex.mobile.restful.TraceId

internal class LoadRemainingTravelsCoroutine(private val search: TravelSearch, private val earliest: ZonedDateTime, private val fetched: Ref.ObjectRef<List<Travel>>, private val owner: TravelResultsViewModel, private val traceId: TraceId) : suspend (CoroutineScope) -> List<Travel> {

    override suspend fun invoke(scope: CoroutineScope): List<Travel> {
        val remainingSearch = search.copy(searchTime = earliest)
        // Fill up to six trips in total.
        val remainingTrips = 6 - fetched.element.size
        return owner.fetchTripsSafely(remainingTrips, remainingSearch, traceId)
    }
}
