package app.content

import api.MapService
import api.SearchApi
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Holds one [value] whose type depends on the constructor used; the map client reads it as its
 * [MapService]; the place search reads its [api].
 */
class ContentWrapper {
    @JvmField
    var value: Any? = null

    /** The place search ([SearchApi]) on the same server, for the search screen's service. */
    lateinit var api: SearchApi

    /**
     * The map client's configuration: a [MapService] on [baseUrl] over [httpClient], reading
     * bodies through [converterFactory]; the service's calls come back as RxJava types.
     */
    constructor(httpClient: OkHttpClient, converterFactory: Converter.Factory, baseUrl: String) {
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(httpClient)
            .addConverterFactory(converterFactory)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        value = retrofit.create(MapService::class.java)
        api = retrofit.create(SearchApi::class.java)
    }

    companion object
}
