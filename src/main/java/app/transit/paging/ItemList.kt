package app.transit.paging

import androidx.paging.PagingData

/** A page of the location picker's search results, as the paging library hands it over. */
typealias ItemList = PagingData<Any>
