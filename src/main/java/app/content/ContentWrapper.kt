package app.content

import api.MapService
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Holds one [value] whose type depends on the constructor used; the map client reads it as its
 * [MapService].
 */
class ContentWrapper {
    @JvmField
    var value: Any? = null

    /** The Retrofit client the [value] service was made with; the place search is made with it too. */
    lateinit var retrofit: Retrofit

    /**
     * The map client's configuration: a [MapService] on [baseUrl] over [httpClient], reading
     * bodies through [converterFactory]; the service's calls come back as RxJava types.
     */
    constructor(httpClient: OkHttpClient, converterFactory: Converter.Factory, baseUrl: String) {
        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(httpClient)
            .addConverterFactory(converterFactory)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        value = retrofit.create(MapService::class.java)
    }

    companion object
}
