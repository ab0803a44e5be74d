/*
 * Maps search-pipeline values by id. Places become list rows, previous travels become from/to
 * items, search responses become filtered features, and failures become an info log. The companion
 * holds one shared instance per id, plus alias fields that name those same instances.
 */
package no.calvadex.mobile.reise.search

import io.reactivex.Observable
import app.ui2.AppLog
import app.place.mapping.toPlace
import no.calvadex.mobile.reise.model.entur.Area
import no.calvadex.mobile.reise.model.entur.Place
import no.calvadex.mobile.reise.model.entur.SearchResponse
import no.calvadex.mobile.reise.model.entur.StopPlace
import no.calvadex.mobile.reise.util.adapter.PlaceAdapter
import app.place.PlaceItem
import relations.PreviousTravelWithPlaces
import travel.adapter.PreviousTravelItem as TravelSearchItem

class SearchResultMapper(private val id: Int) : (Any) -> Any {
    companion object {
        @JvmField val TO_RECENT_PLACE_ITEM = SearchResultMapper(0)
        @JvmField val TO_TRAVEL_SEARCH_ITEM = SearchResultMapper(1)
        @JvmField val LOG_TAB_POSITION_ERROR = SearchResultMapper(2)
        @JvmField val FILTER_SEARCH_FEATURES = SearchResultMapper(3)
        @JvmField val TO_SEARCH_PLACE_ITEM = SearchResultMapper(4)

        // The same mappers under the names the search pipeline's steps use.
        /** A previous travel to the observable of its from/to search item. */
        @JvmField val toResults = TO_TRAVEL_SEARCH_ITEM
        @JvmField val PLACE_PAIR_MAPPER = TO_TRAVEL_SEARCH_ITEM
        /** A search response to its features, without districts and stop-place groups. */
        @JvmField val toResultList = FILTER_SEARCH_FEATURES
        /** A recent place to its list row. */
        @JvmField val toListItem = TO_RECENT_PLACE_ITEM
        /** A searched place to its list row. */
        @JvmField val toListItemWithId = TO_SEARCH_PLACE_ITEM
    }

    override fun invoke(p1: Any): Any = when (id) {
        0 -> PlaceItem(p1 as Place, PlaceAdapter.PlacesType.RECENT)
        // Uses only the first from place and the first to place; first() throws when either list
        // is empty.
        1 -> (p1 as PreviousTravelWithPlaces).run { Observable.just(TravelSearchItem(fromPlaces.first().toPlace(), toPlaces.first().toPlace())) }
        // Logs at info level and returns Unit.
        2 -> (p1 as Throwable).run { AppLog.logInfo("SearchPresenter", "Failed setting tab position preference $this", true); Unit }
        // Drops only Area features whose category contains bydel, GroupOfStopPlaces or
        // tettsteddel. The match is case-sensitive, so "Bydel" is kept, as are non-Area features
        // and Areas with no category.
        3 -> (p1 as SearchResponse).features.filter {
            val placeType = (it as? Area)?.category
            val isBydel = placeType?.contains("bydel") ?: false
            val isGroupOfStopPlaces = placeType?.contains("GroupOfStopPlaces") ?: false
            val isTettsteddel = placeType?.contains("tettsteddel") ?: false
            !(isBydel || isGroupOfStopPlaces || isTettsteddel)
        }
        else -> (p1 as Place).run {
            // Only a StopPlace supplies the second and third icons; other places pass null.
            PlaceItem(name, locality, this, icon, (this as? StopPlace)?.secondaryIcon, (this as? StopPlace)?.thirdIcon, PlaceAdapter.PlacesType.SEARCH)
        }
    }
}
