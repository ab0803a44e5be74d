/*
 * Runs a stop query against the local database after refreshing the zone and stop caches for the
 * query's owner. invoke wraps the same call as a task that receives the context when it runs.
 */
package app.account

import android.content.Context
import app.cache.CacheType
import app.cache.RefreshMode
import ext.DataExtensions
import app.datastore.AppComponents
import app.location.model.StopItem
import app.transit.paging.PriceInfo
import db.query.StopDbQuery
import no.calvadex.mobile.restful.TraceId
import ext.queryStops
import kotlin.coroutines.Continuation

object ZoneQueryHandler {

    suspend fun query(
        dataStoreManager: AppComponents,
        context: Context,
        traceId: TraceId,
        query: StopDbQuery
    ): List<StopItem> {
        val loader = AppDataManager.DATA_SYNC
        val cacheZone = CacheType.ZONES
        val refreshMode = RefreshMode.NORMAL_UPDATED
        val priceInfo = PriceInfo(cacheZone, refreshMode, query.ownerId)
        // Zones are refreshed before stops, both with the normal-updated mode; nothing is caught,
        // so a failed refresh stops the call before the database is read.
        loader.load(dataStoreManager, context, traceId, priceInfo)
        val loader2 = AppDataManager.DATA_SYNC
        val cacheStop = CacheType.STOP
        val priceInfo2 = PriceInfo(cacheStop, refreshMode, query.ownerId)
        loader2.load(dataStoreManager, context, traceId, priceInfo2)
        // The caller's query, with its owner, stop ids and other filters, is passed on unchanged,
        // and the rows are returned as they come.
        val stops = DataExtensions.queryStops(query)
        return stops
    }

    /**
     * The stop query as the screens' task (see [query]), in the compiled form its builders use:
     * the continuation is not used, the launcher's call carries its own.
     */
    operator fun invoke(
        dataStoreManager: AppComponents,
        traceId: TraceId,
        query: StopDbQuery,
        @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    ): suspend (Context) -> List<StopItem> = { context -> query(dataStoreManager, context, traceId, query) }
}
