/*
 * Suspending function object that ignores its scope and returns the trips from
 * TravelResultsViewModel.searchBicycleSafely for the owner, search and trace id captured at
 * construction.
 */
package no.calvadex.mobile.reise.travel.results

import kotlinx.coroutines.CoroutineScope
import no.calvadex.mobile.reise.model.entur.TravelSearch
import no.calvadex.mobile.restful.TraceId

internal class LoadLaterTravelsCoroutine(private val owner: TravelResultsViewModel, private val search: TravelSearch, private val traceId: TraceId) : suspend (CoroutineScope) -> List<Travel> {

    override suspend fun invoke(scope: CoroutineScope): List<Travel> {
        return TravelResultsViewModel.searchBicycleSafely(owner, search, traceId)
    }
}
