/*
 * Suspending function object that ignores its scope and returns owner.fetchTripsSafely called with
 * a limit of 5 and the captured search and trace id.
 */
package no.calvadex.mobile.reise.travel.results

import kotlinx.coroutines.CoroutineScope
import no.calvadex.mobile.reise.model.entur.TravelSearch
import no.calvadex.mobile.restful.TraceId

internal class LoadFiveTravelsCoroutine(private val owner: TravelResultsViewModel, private val search: TravelSearch, private val traceId: TraceId) : suspend (CoroutineScope) -> List<Travel> {

    override suspend fun invoke(scope: CoroutineScope): List<Travel> {
        return owner.fetchTripsSafely(5, search, traceId)
    }
}
