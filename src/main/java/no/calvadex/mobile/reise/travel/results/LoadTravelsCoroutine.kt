/*
 * Runs the limited trip fetch on the IO dispatcher, then clears loading and stores the trips in
 * pendingState, or passes any thrown error to publishError.
 */
package no.calvadex.mobile.reise.travel.results

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.calvadex.mobile.reise.model.entur.TravelSearch
import no.calvadex.mobile.restful.TraceId

internal class LoadTravelsCoroutine(private val owner: TravelResultsViewModel, private val search: TravelSearch, private val traceId: TraceId, private val limit: Int) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // withContext suspends until the fetch finishes on IO, then resumes in the caller's
            // context, where the two state writes below run.
            val trips = withContext(Dispatchers.IO, LoadTravelsWithLimitCoroutine(owner, search, traceId, limit))
            owner.loading.value = false
            owner.pendingState.value = trips
        } catch (throwable: Throwable) {
            owner.publishError(throwable, search, traceId)
        }
    }
}
