/*
 * Implements MapApi by casting the wrapped content value to MapService and forwarding each
 * base-URL fetch to it.
 */
package no.calvadex.mobile.reise.map

import api.MapService
import app.content.ContentWrapper
import io.reactivex.Maybe

class MapApiClient(private val client: ContentWrapper) : MapApi {
    override fun fetchByBaseUrl(baseUrl: String): Maybe<Any> = (client.value as MapService).fetchByBaseUrl(baseUrl)
}
