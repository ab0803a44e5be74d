/*
 * Fetches the country list for phone sign-up and picks one entry. The class is itself a suspend
 * function of Context, so it can be passed directly as a task. It first refuses to run in airplane
 * mode, then loads through AppDataManager.DATA_SYNC with a PriceInfo request, and reads the
 * countries from the returned CountryCodeCache.
 */
package signup.phone

import android.content.Context
import android.provider.Settings
import app.cache.RefreshMode
import app.cache.CacheType as RequestSource
import app.account.AppDataManager
import app.transit.paging.PriceInfo
import countries.Country
import countries.CountryCodeCache
import app.datastore.AppComponents as ApiClient
import no.calvadex.mobile.R
import no.calvadex.mobile.exception.ErrorTextException
import no.calvadex.mobile.restful.TraceId

class CountryCodeFetcher(
        private val dataStoreManager: ApiClient,
        private val traceId: TraceId
) : suspend (Context) -> Country {

    /** The fetch as the screens' task (see launch.CoroutineLauncher). */
    override suspend fun invoke(context: Context): Country = fetch(context)

    suspend fun fetch(context: Context): Country {
        // The setting is read with a default of 0, so a device without it counts as online; a
        // value of 1 throws an ErrorTextException with a localized title and body before any load
        // starts.
        val state = Settings.Global.getInt(context.contentResolver, "airplane_mode_on", 0)
        if (state == 1) {
            throw ErrorTextException(
                    context.getString(R.string.title_error_no_connection),
                    context.getString(
                            R.string.body_error_connection_request_failed
                    )
            )
        }

        val normal = RefreshMode.NORMAL_UPDATED
        // The load result is cast to CountryCodeCache, so any other result type throws
        // ClassCastException.
        val priceInfo = PriceInfo(RequestSource.APP_SETTINGS, normal, 102)
        val obj = AppDataManager.DATA_SYNC.load(dataStoreManager, context, traceId, priceInfo)
        val cache = obj as CountryCodeCache
        val countries = cache.countryList.items

        // Prefer the entry with calling code 47, otherwise fall back to the first one
        val match = countries.firstOrNull { it.callingCode == 47 }
        // first() throws NoSuchElementException when the list is empty.
        return match ?: countries.first()
    }
}
