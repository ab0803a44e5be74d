package api

import io.reactivex.Observable
import no.calvadex.mobile.reise.model.entur.SearchResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The place search of the map server, as Retrofit serves it: the places matching [query] of the
 * place types [type] (comma-separated) around the position [lat], [lon]. The server's form is not
 * shown in the app; this takes the plainest one the call implies, a GET of `search` with the
 * parameters under their own names, answered with the [SearchResponse] the search list reads.
 */
interface SearchApi {
    @GET("search")
    fun search(
        @Query("query") query: String,
        @Query("type") type: String?,
        @Query("lat") lat: String,
        @Query("lon") lon: String,
    ): Observable<SearchResponse>
}
