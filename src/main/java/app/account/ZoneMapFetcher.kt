/*
 * Finds the user's stop and zone, preferring the cached closest stops and otherwise falling back
 * to AppDataManager.detectStopAndZone. The cached path is used only when three things hold: the
 * stops are at most 30 minutes old, they all lie in one zone, and that zone is found in the
 * database. Stops are read from the database as stored, with no cache refresh first. The result
 * carries the location's coordinates, the first matching stop and that zone.
 */
package app.account

import android.content.Context
import kotlin.coroutines.Continuation
import app.context.getClosestStops
import ext.DataExtensions
import app.data.NearbyQuery as LocationState
import app.datastore.AppComponents
import app.location.model.AutoDetectedStopZone
import db.query.StopDbQuery
import db.query.ZoneDbQuery
import no.calvadex.mobile.restful.TraceId
import ext.queryStops

object ZoneMapFetcher {

    /**
     * The lookup as a screen task, in the form the screens' launcher is given it in: it runs
     * [fetch] with the screen's context (the continuation is the launcher's own, so it is not used).
     */
    operator fun invoke(
        appComponents: AppComponents,
        traceId: TraceId,
        locationState: LocationState,
        @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    ): suspend (Context) -> AutoDetectedStopZone = { context -> fetch(appComponents, traceId, locationState, context) }

    suspend fun fetch(
        appComponents: AppComponents,
        traceId: TraceId,
        locationState: LocationState,
        context: Context
    ): AutoDetectedStopZone {
        // An empty list gives timestamp 0, so the age is the whole current epoch time, which
        // always exceeds the threshold and leads to the fallback.
        val stopList = getClosestStops()
        val stopCacheTimestamp = if (stopList.isEmpty()) 0L else stopList[0].timeOfFix
        val timeSinceLocationRequest = System.currentTimeMillis() - stopCacheTimestamp
        // 30 * 60 * 1000 = 1,800,000 ms; a fix taken 31 minutes ago is 1,860,000 ms old and goes
        // to the fallback.
        val cacheExpiryThreshold = 30 * 60 * 1000L
        if (timeSinceLocationRequest > cacheExpiryThreshold) {
            return AppDataManager.detectStopAndZone(appComponents, context, traceId, locationState)
        }
        // Only the first owner is used, and first() throws when ownerIds is empty.
        val ownerId = locationState.ownerIds.first()
        val zoneQuery = ZoneDbQuery(ownerId)
        val stopIds = stopList.map { it.stopId }
        val stopDbQuery = StopDbQuery(ownerId)
        stopDbQuery.stopIds = stopIds
        val stops = DataExtensions.queryStops(stopDbQuery)
        val firstZoneId = stops.firstOrNull()?.zone?.zoneId
        // No stops gives allSameZone true but a null firstZoneId, so an empty result also falls
        // back, as do stops spread over two or more zones.
        val allSameZone = if (stops.isEmpty()) true else stops.all { it.zone.zoneId == firstZoneId }
        if (!allSameZone || firstZoneId == null) {
            return AppDataManager.detectStopAndZone(appComponents, context, traceId, locationState)
        }
        zoneQuery.zoneIds = listOf(firstZoneId)
        val zones = AppDataManager.queryZones(appComponents, context, traceId, zoneQuery)
        // The zone is looked up by id alone; a missing row falls back to full detection as well.
        val autoZone = if (zones.isEmpty()) null else zones[0]
        if (autoZone == null) {
            return AppDataManager.detectStopAndZone(appComponents, context, traceId, locationState)
        }
        return AutoDetectedStopZone(locationState.coordinates, stops.firstOrNull(), autoZone)
    }
}
