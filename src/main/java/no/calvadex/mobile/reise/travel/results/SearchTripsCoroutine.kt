package no.calvadex.mobile.reise.travel.results

import combined.CombinedProposal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import no.calvadex.mobile.reise.model.entur.TravelSearch
import no.calvadex.mobile.restful.TraceId
import app.ui.legs.TravelProposalItem
import bike.BikeItem as TripProposal
import app.adapter.WalkItem as WalkProposal

/**
 * Searches trips for a [TravelSearch] and hands the results to the [TravelResultsViewModel].
 *
 * @param parallel Whether to start and await the trip proposal search
 * @param awaitSecond Whether to start and await the walk proposal search
 * @param repository The TravelResultsViewModel
 * @param search The TravelSearch object.
 * @param traceId The TraceId
 */
class SearchTripsCoroutine(
    private val parallel: Boolean,
    private val awaitSecond: Boolean,
    private val repository: TravelResultsViewModel,
    private val search: TravelSearch,
    private val traceId: TraceId
) {

    /**
     * Errors from any of the searches below, and from showing results, all end in publishError on
     * the main thread, so the screen never stays without an outcome.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            // Lazy, so the walk search only runs when awaitSecond asks for it.
            val walkProposal = scope.async(start = CoroutineStart.LAZY) {
                repository.searchWalkSafely(
                    traceId = traceId,
                    search = search
                )
            }

            val propStart = scope.async(start = CoroutineStart.LAZY) {
                repository.searchBicycleSafely(
                    traceId = traceId,
                    search = search
                )
            }

            // Started eagerly, so the main trip query runs while the optional proposals are
            // awaited one after the other.
            val result = scope.async {
                repository.queryTravels(
                    traceId = traceId,
                    search = search
                )
            }

            val startTrip: TripProposal? = if (parallel) {
                propStart.start()
                propStart.await()
            } else {
                null
            }

            val endTrip: WalkProposal? = if (awaitSecond) {
                walkProposal.start()
                walkProposal.await()
            } else {
                null
            }

            val res: List<Travel> = result.await()

            // Header shown above the trips: both proposals combined, or whichever is available
            var header: Any? = startTrip
            // A combined header needs both a usable walk and a trip; otherwise the usable walk
            // wins, and failing that the trip, which may itself be null.
            if (TravelResultsViewModel.isUsable(endTrip) && startTrip != null) {
                header = CombinedProposal(endTrip!!, startTrip)
            } else if (TravelResultsViewModel.isUsable(endTrip)) {
                header = endTrip
            }
            val headers = listOfNotNull(header)

            withContext(Dispatchers.Main) {
                repository.showResults(search, headers, res)
            }

            // Between one and four results, other than a lone walk, triggers paging; an empty list
            // or five or more goes straight to the final results.
            if (res.size in 1..4 && !repository.isSingleWalkOnly(res)) {
                var result = res

                // At most four extra searches; each one only runs while the accumulated list still
                // holds one to four items, so a page that reaches five stops the rest.
                repeat(4) { _ ->
                    if (result.size in 1..4) {
                        // Continue from the start time of the last proposal
                        val timeFirst = result.filterIsInstance<TravelProposalItem>().lastOrNull()
                        // Start one second later so the same proposal is not returned again
                        val incrementedTime = timeFirst?.tripPattern?.startTime?.plusSeconds(1)

                        val moreProposals = withContext(Dispatchers.IO) {
                            repository.searchMoreTrips(search, incrementedTime, result, traceId)
                        }
                        result = result + moreProposals
                    }
                }

                withContext(Dispatchers.Main) {
                    repository.showPagedResults(search, headers, result)
                }
            } else {
                withContext(Dispatchers.Main) {
                    repository.showFinalResults(res, search, headers, traceId)
                }
            }
        } catch (e: Throwable) {
            withContext(Dispatchers.Main) {
                repository.publishError(e, search, traceId)
            }
        }
    }
}
