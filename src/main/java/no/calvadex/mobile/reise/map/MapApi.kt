package no.calvadex.mobile.reise.map

import io.reactivex.Maybe

/** The map screen's access to the map server. */
interface MapApi {
    /** Fetches the document at [baseUrl]. */
    fun fetchByBaseUrl(baseUrl: String): Maybe<Any>
}
