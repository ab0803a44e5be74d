package app.fontloading

import android.content.Context
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat
import app.transit.paging.AnalyticsBridge

/**
 * Loads the emoji font that [request] names from its font provider and hands the metadata built
 * from it to [callback]; the loading task runs on a background thread.
 */
class FontMetadataLoader(
    context: Context,
    private val request: FontRequest,
) {
    /** Hears the end of a load: the metadata, or why it failed. */
    interface Callback {
        fun onLoaded(repo: AnalyticsBridge)

        fun onFailed(throwable: Throwable?)
    }

    @JvmField val context: Context = context.applicationContext

    @JvmField val lock: Any = Any()

    /** Set when a load starts; cleared once it ended ([cleanUp]). */
    @JvmField var callback: Callback? = null

    /** The provider's answer for the requested font; a provider error is thrown. */
    fun retrieveFontInfo(): FontsContractCompat.FontInfo {
        val result = FontsContractCompat.fetchFonts(context, null, request)
        if (result.statusCode != FontsContractCompat.FontFamilyResult.STATUS_OK) {
            throw RuntimeException("fetchFonts failed (${result.statusCode})")
        }
        val fonts = result.fonts
        if (fonts.isNullOrEmpty()) {
            throw RuntimeException("fetchFonts failed (empty result)")
        }
        return fonts[0]
    }

    fun cleanUp() {
        synchronized(lock) {
            callback = null
        }
    }
}
