/*
 * Loads the stops for a stop request. It refreshes the zone and stop caches for the request's
 * owner. When the request names a filter location, it narrows the query to the stop ids that a
 * server endpoint reports as valid destinations from that location. It then runs the stop query
 * against the local database, away from the main thread. The steps run in a fixed order: the
 * database query reads the refreshed caches and the ids set by the network step.
 */
package app.account

import android.content.Context
import android.os.Looper
import app.cache.CacheType
import app.cache.RefreshMode
import app.database.DatabaseTask
import app.datastore.AppComponents
import app.qrcode.QrCodeWriter
import app.location.model.StopRequest
import app.network.GetRequest
import app.network.ResponseMapper
import app.loader.DataLoader as CacheStore
import app.transit.paging.PriceInfo
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.restful.TraceId
import l2.q0_2
import l2.t_2
import Y3.b_2

object StopDestinationsLoader {

    /** The load as a screen task for the launcher, which supplies the context. */
    operator fun invoke(dataStoreManager: AppComponents, traceId: TraceId, stopRequest: StopRequest): StopDestinationsTask =
        StopDestinationsTask(dataStoreManager, traceId, stopRequest)

    suspend fun load(
        dataStoreManager: AppComponents,
        context: Context,
        traceId: TraceId,
        stopRequest: StopRequest
    ): Any? {
        val stopDbQuery = stopRequest.stopDbQuery
        val ownerId = stopDbQuery.ownerId
        val cacheZone = CacheType.ZONES
        val refreshMode = RefreshMode.NORMAL_UPDATED
        val priceInfo = PriceInfo(cacheZone, refreshMode, ownerId)
        val loader = AppDataManager.DATA_SYNC
        // Zones are refreshed before stops, with the same owner and refresh mode; nothing here
        // catches a failure, so an exception from either refresh leaves load before any network or
        // database work.
        loader.load(dataStoreManager, context, traceId, priceInfo)
        loader.load(dataStoreManager, context, traceId, PriceInfo(CacheType.STOP, refreshMode, ownerId))
        val filterQuery = stopRequest.filterLocationRequest
        if (filterQuery != null) {
            val submodes = stopDbQuery.transportSubModes
            // For example, owner 7, location "X" and submodes [a, b] give the path
            // stop/7/validDestinations with params stopId=X, transportSubmode=a,
            // transportSubmode=b; the key repeats once per submode and is absent when the list is
            // empty.
            val endpoint = "stop/$ownerId/validDestinations"
            val locationId = filterQuery.locationId
            val urlParams: MutableList<Pair<String, String>> = java.util.ArrayList()
            urlParams.add(Pair("stopId", locationId))
            for (submode in submodes) {
                urlParams.add(Pair("transportSubmode", submode))
            }
            val request = GetRequest(dataStoreManager, context, endpoint, urlParams)
            // The response is parsed into a list of stop ids; a null parse throws instead of being
            // treated as no stops.
            val mappedResult = QrCodeWriter.execute(request, CacheStore(), ResponseMapper.ParseStopIds) as List<String>?
            if (mappedResult == null) {
                throw IllegalStateException("Content not parsed")
            }
            // The parsed ids replace any ids the query already carried, and an empty parsed list
            // is assigned as it is.
            stopDbQuery.stopIds = mappedResult
        }
        // Guards the database step: on the main thread load throws here rather than querying.
        if (Looper.getMainLooper().isCurrentThread) {
            throw IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long periods of time.")
        }
        // A null instance means migrations have not run yet, which is also an error rather than an
        // empty result.
        val database = AppDatabase.instance
            ?: throw IllegalStateException("Cannot access database until migrations have been done.")
        return t_2.a(b_2(q0_2(), DatabaseTask(16, database, stopDbQuery)))
    }
}
