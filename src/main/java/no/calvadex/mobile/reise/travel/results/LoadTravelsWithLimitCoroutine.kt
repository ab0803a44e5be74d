/*
 * Suspending function object that ignores its scope and returns owner.fetchTripsSafely with the
 * limit, search and trace id it was built with, so one class serves any batch size.
 */
package no.calvadex.mobile.reise.travel.results

import kotlinx.coroutines.CoroutineScope
import no.calvadex.mobile.reise.model.entur.TravelSearch
import no.calvadex.mobile.restful.TraceId

internal class LoadTravelsWithLimitCoroutine(private val owner: TravelResultsViewModel, private val search: TravelSearch, private val traceId: TraceId, private val limit: Int) : suspend (CoroutineScope) -> List<Travel> {

    override suspend fun invoke(scope: CoroutineScope): List<Travel> {
        return owner.fetchTripsSafely(limit, search, traceId)
    }
}
