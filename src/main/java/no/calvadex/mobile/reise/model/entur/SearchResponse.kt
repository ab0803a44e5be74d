/*
 * Holds the places found by a search, which default to an empty list.
 */
package no.calvadex.mobile.reise.model.entur

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class SearchResponse {
    var features: List<Place> = emptyList()
}
