/*
 * Installs the location picker's list adapter when a list of items arrives. Kind 0 builds a
 * stop-search adapter and any other kind builds a zone-search adapter. Both branches store the
 * adapter on the fragment and attach it to the RecyclerView. They then load the items in a
 * coroutine on the fragment's lifecycle scope and register a PickLocationSearchAction that carries
 * the current query.
 */
package no.calvadex.mobile.activity.fragment

import android.content.Context
import androidx.lifecycle.lifecycleScope
import app.ui.UiCallbackHolder as PickLocationCallback
import app.ticket.list.SearchResultsAdapter as StopListAdapter
import app.ticket.list.SearchEntryAdapter as ZoneListAdapter
import app.transit.paging.ItemList
import app.ui.UiCallbackHolder
import kotlinx.coroutines.launch

class PickLocationInitializer(
    private val fragment: PickLocationFragment,
    private val context: Context,
    private val kind: Int
) : (ItemList) -> Unit {
    override fun invoke(list: ItemList) {
        when (kind) {
            0 -> {
                val viewModel = fragment.locationViewModel
                // The query comes from the latest stop results and falls back to an empty string
                // when there are none yet.
                val query = viewModel.results.value?.stopDbQuery?.query ?: ""
                val mode = fragment.mode
                val displayZoneInformationForJourney = fragment.displayZoneInformationForJourney
                // PickLocationCallback and UiCallbackHolder are the same imported class; both
                // branches build it with 22.
                val callback = PickLocationCallback(fragment, 22)
                fragment.stopAdapter = StopListAdapter(context, mode, query, displayZoneInformationForJourney, callback)

                fragment.binding.recyclerView.adapter = fragment.stopAdapter
                // The launch returns at once, so the listener below is added before updateItems
                // has necessarily finished. The coroutine is cancelled with the fragment's
                // lifecycle.
                fragment.lifecycleScope.launch {
                    fragment.stopAdapter?.updateItems(list)
                }
                val adapter = fragment.stopAdapter

                // The stop branch tags its action with 0 and the zone branch with 1.
                adapter?.addListener(
                    PickLocationSearchAction(fragment, query, 0))
            }
            else -> {
                val viewModel = fragment.locationViewModel
                // The zone branch reads its query from zoneResults rather than results, with the
                // same empty fallback.
                val query = viewModel.zoneResults.value?.zoneDbQuery?.query ?: ""
                val mode = fragment.mode
                val criteriaChangedCallback = UiCallbackHolder(fragment, 22)

                fragment.zoneAdapter =
                        ZoneListAdapter(context, criteriaChangedCallback, mode, query)

                fragment.binding.recyclerView.adapter = fragment.zoneAdapter
                fragment.lifecycleScope.launch {
                    fragment.zoneAdapter?.updateItems(list)
                }
                val adapter = fragment.zoneAdapter

                adapter?.addListener(
                   PickLocationSearchAction(fragment, query, 1))
            }
        }
    }
}
