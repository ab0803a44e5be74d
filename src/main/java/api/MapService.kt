package api

import io.reactivex.Maybe
import retrofit2.http.GET
import retrofit2.http.Url

/** The map server's HTTP interface, as Retrofit serves it. */
interface MapService {
    /** Fetches the document at [baseUrl], taken whole as the request's URL. */
    @GET
    fun fetchByBaseUrl(@Url baseUrl: String): Maybe<Any>
}
