/*
 * Sends a query string as a place search, with comma-joined features and the coordinates given at
 * construction, and returns the API call's result.
 */
package no.calvadex.mobile.reise.search

import config.BuildConfig

class SearchRequestFunction(private val presenter: SearchPresenter, private val latitude: Double, private val longitude: Double) : (Any) -> Any {
    override fun invoke(p1: Any): Any = (p1 as String).run { presenter.enturApi.searchPlaces(this, BuildConfig.FEATURES.joinToString().replace(" ", "", true), latitude.toString(), longitude.toString()) }
}
