/*
 * Finds the user's zone, preferring the cached closest stops and otherwise falling back to
 * AppDataManager.detectZone. The cached path needs stops at most 30 minutes old. Before reading
 * those stops from the database, it refreshes the zone and stop caches for the location's first
 * owner. Then all the stops must share one zone that exists in the database. The result holds only
 * the location's coordinates and that zone.
 */
package app.account

import android.content.Context
import kotlin.coroutines.Continuation
import app.cache.CacheType
import app.cache.RefreshMode
import app.context.getClosestStops
import ext.DataExtensions
import app.data.NearbyQuery as LocationState
import app.datastore.AppComponents
import app.location.model.AutoDetectedZone
import app.transit.paging.PriceInfo
import db.query.StopDbQuery
import db.query.ZoneDbQuery
import no.calvadex.mobile.restful.TraceId
import ext.queryStops

object ZoneMapSyncer {

    /**
     * The lookup as a screen task, in the form the screens' launcher is given it in: it runs
     * [sync] with the screen's context (the continuation is the launcher's own, so it is not used).
     */
    operator fun invoke(
        appComponents: AppComponents,
        traceId: TraceId,
        locationState: LocationState,
        @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    ): suspend (Context) -> AutoDetectedZone = { context -> sync(appComponents, traceId, locationState, context) }

    suspend fun sync(
        appComponents: AppComponents,
        traceId: TraceId,
        locationState: LocationState,
        context: Context
    ): AutoDetectedZone {
        val stopList = getClosestStops()
        // An empty list gives timestamp 0, so the age always exceeds the threshold and full
        // detection runs.
        val stopCacheTimestamp = if (stopList.isEmpty()) 0L else stopList[0].timeOfFix
        val timeSinceLocationRequest = System.currentTimeMillis() - stopCacheTimestamp
        // 30 * 60 * 1000 = 1,800,000 ms; for example, a fix 45 minutes old (2,700,000 ms) takes
        // the fallback.
        val cacheExpiryThreshold = 30 * 60 * 1000L
        if (timeSinceLocationRequest > cacheExpiryThreshold) {
            return AppDataManager.detectZone(appComponents, context, traceId, locationState)
        }
        // first() throws when ownerIds is empty; any further owners are ignored.
        val ownerId = locationState.ownerIds.first()
        val stopDbQuery = StopDbQuery(ownerId)
        val stopIds = stopList.map { it.stopId }
        stopDbQuery.stopIds = stopIds
        val loader = AppDataManager.DATA_SYNC
        val priceInfo = PriceInfo(CacheType.ZONES, RefreshMode.NORMAL_UPDATED, ownerId)
        // Zones are refreshed before stops; an exception from either propagates, because only the
        // age and zone checks lead to the fallback.
        loader.load(appComponents, context, traceId, priceInfo)
        val loader2 = AppDataManager.DATA_SYNC
        val priceInfo2 = PriceInfo(CacheType.STOP, RefreshMode.NORMAL_UPDATED, ownerId)
        loader2.load(appComponents, context, traceId, priceInfo2)
        val stops = DataExtensions.queryStops(stopDbQuery)
        val firstZoneId = stops.firstOrNull()?.zone?.zoneId
        // An empty stop result gives a null firstZoneId and so the fallback; stops in different
        // zones fall back too.
        val allSameZone = if (stops.isEmpty()) true else stops.all { it.zone.zoneId == firstZoneId }
        if (!allSameZone || firstZoneId == null) {
            return AppDataManager.detectZone(appComponents, context, traceId, locationState)
        }
        // The zone query uses the same first owner as the stop query.
        val zoneQuery = ZoneDbQuery(locationState.ownerIds.first())
        zoneQuery.zoneIds = listOf(firstZoneId)
        val zones = AppDataManager.queryZones(appComponents, context, traceId, zoneQuery)
        val autoZone = if (zones.isEmpty()) null else zones[0]
        if (autoZone == null) {
            return AppDataManager.detectZone(appComponents, context, traceId, locationState)
        }
        return AutoDetectedZone(locationState.coordinates, autoZone)
    }
}
