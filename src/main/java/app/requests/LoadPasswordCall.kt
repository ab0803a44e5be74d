package app.requests

import android.content.Context
import app.account.AppDataManager
import app.cache.CacheType
import app.cache.RefreshMode
import app.datastore.AppComponents
import app.model.parcel.FareLimit
import app.ratelimit.RateLimitSettings
import app.transit.paging.PriceInfo
import kotlin.coroutines.Continuation
import no.calvadex.mobile.restful.TraceId

/**
 * Loads the fare limit that the fare limit password guards (cache type PAYMENT_LIMIT, the cached
 * copy when the server can't be reached), for the password section's fare limit row. The
 * continuation parameter is not used.
 */
class LoadPasswordCall(
    private val dataStoreManager: AppComponents,
    private val traceId: TraceId,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (Context) -> FareLimit {
    override suspend fun invoke(context: Context): FareLimit {
        val settings = AppDataManager.DATA_SYNC.load(
            dataStoreManager, context, traceId, PriceInfo(CacheType.PAYMENT_LIMIT, RefreshMode.WITH_FALLBACK, 102)
        ) as RateLimitSettings
        return settings.limits
    }
}
