package no.calvadex.mobile.activity.fragment

import androidx.paging.PagingData
import app.location.model.ZoneItem
import app.transit.paging.ItemList

/**
 * One answer of the location picker's zone list: the [zones] its query found, and whether they
 * were read from the stored zones without bringing them up to date first ([isFromCache]).
 */
class ZoneResult(val zones: List<ZoneItem>, val isFromCache: Boolean) {
    /** The zones as the page of results that the picker's zone list shows ([PickLocationInitializer]). */
    val page: ItemList
        get() = PagingData.from(zones)
}
