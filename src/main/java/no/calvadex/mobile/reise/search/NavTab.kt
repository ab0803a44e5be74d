/*
 * Builds, by id, either the search list adapter (id 0) or a SearchPresenter wired to the
 * fragment's database, API and location controller (any other id). The adapter starts with no
 * items. Its delegates share three SearchFragmentAction callbacks, and several of them get the
 * same searchItemTapped instance.
 */
package no.calvadex.mobile.reise.search

import ui.divider.OptionListAdapter
import app.adapter.SearchItemDelegate
import sections.DividerItemAdapterDelegate
import app.tabs.TabsAdapterDelegate
import travel.adapter.TravelItemDelegate as TravelSearchDelegate

class NavTab(private val fragment: SearchFragment, private val id: Int) : () -> Any {
    override fun invoke(): Any = when (id) {
        0 -> {
            val searchItemTapped = SearchFragmentAction(fragment, 0)
            val recentTravelTapped = SearchFragmentAction(fragment, 1)
            val recentSearchTapped = SearchFragmentAction(fragment, 2)

            OptionListAdapter().apply {
                items = emptyList()
                delegatesManager
                        .addDelegate(0, SearchItemDelegate(searchItemTapped, 4))
                        .addDelegate(1, TabsAdapterDelegate(recentSearchTapped, fragment.fromTravelPlannerFragment))
                        .addDelegate(2, SearchItemDelegate(recentTravelTapped, 3))
                        .addDelegate(3, SearchItemDelegate(searchItemTapped, 2))
                        .addDelegate(4, TravelSearchDelegate(searchItemTapped, fragment.context!!, fragment.fragmentTraceId))
                        .addDelegate(5, DividerItemAdapterDelegate(0))
                        .addDelegate(SearchItemDelegate(searchItemTapped, 1))
                        .addDelegate(DividerItemAdapterDelegate(2))
                        .addDelegate(DividerItemAdapterDelegate(1))
            }
        }
        else -> {
            SearchPresenter(fragment.db.get(), fragment.enturApi, fragment.locationController)
        }
    }
}
