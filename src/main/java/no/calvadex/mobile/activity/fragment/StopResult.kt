package no.calvadex.mobile.activity.fragment

import androidx.paging.PagingData
import app.location.model.StopItem
import app.transit.paging.ItemList

/**
 * One answer of the location picker's stop list: the [stops] its query found, and whether they
 * were read from the stored stops without bringing them up to date first ([fromCache]; the stop
 * loader refreshes them before it reads, so its answers are fresh).
 */
class StopResult(val stops: List<StopItem>, val fromCache: Boolean) {
    /** The stops' names, the texts the picker's "did you mean" search compares a query with. */
    val searchableDbId: List<String>?
        get() = stops.map { it.stop.name }

    /** The stops as the page of results that the picker's stop list shows ([PickLocationInitializer]). */
    val page: ItemList
        get() = PagingData.from(stops)
}
