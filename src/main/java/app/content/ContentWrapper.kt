package app.content

import api.MapService
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.emoji2.text.EmojiCompat
import app.textspan.BooleanValue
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

    /**
     * The emoji font's load state holder of the text layout ([app.textspan.DefaultHolder]): [value]
     * is a `State<Boolean>` that turns true once EmojiCompat has loaded. [marker] and [kind] only
     * select this form.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(marker: Char, kind: Int)

    /**
     * The emoji font's load state: true at once when EmojiCompat has loaded, else a state that
     * turns true when loading ends; a failure stores a false state in [value] instead.
     */
    fun getAdapterWatcher(): State<Boolean> {
        val emojiCompat = EmojiCompat.get()
        if (emojiCompat.loadState == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            // BooleanValue implements the raw State of the Java side.
            @Suppress("UNCHECKED_CAST")
            return BooleanValue(true) as State<Boolean>
        }
        val loadState = mutableStateOf(false)
        // Loading marks the state true and keeps a true state; a failure keeps a false one.
        emojiCompat.registerInitCallback(object : EmojiCompat.InitCallback() {
            override fun onInitialized() {
                loadState.value = true
                value = BooleanValue(true)
            }

            override fun onFailed(throwable: Throwable?) {
                value = BooleanValue(false)
            }
        })
        return loadState
    }

    companion object
}
