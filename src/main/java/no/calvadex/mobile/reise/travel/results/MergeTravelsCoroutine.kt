/*
 * Combines the items from buildSearchItems with the trips passed in and those in the shared
 * remaining holder, clears loading, and stores the list sorted by the TravelItem comparator.
 */
package no.calvadex.mobile.reise.travel.results

import app.travel.adapter.TravelItem
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import no.calvadex.mobile.reise.model.entur.TravelSearch

internal class MergeTravelsCoroutine(private val owner: TravelResultsViewModel, private val search: TravelSearch, private val trips: List<Travel>, private val remaining: Ref.ObjectRef<List<Travel>>) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        owner.loading.value = false
        owner.results.value =
            TravelResultsViewModel.buildSearchItems(owner, search, false, 6)
                .plus(trips)
                .plus(remaining.element)
                .sortedWith(TravelItem())
    }
}
