/*
 * Resolves stops and a via zone into a third-party launcher request. zoneIds is read by position:
 * 0 is from, 1 is via and 2 is to, and missing entries become empty strings. The from and to stops
 * and the via zone are queried from the database. Actions are loaded only when every requested
 * stop is found.
 */
package app.ticket

import android.content.Context
import app.account.AppDataManager
import app.account.SecondaryCache
import app.cache.RefreshMode
import app.datastore.AppComponents
import app.model.parcel.ThirdPartyLauncherDetails
import app.model.parcel.ThirdPartyLauncherRequest
import app.products.ActionQuery
import db.query.StopDbQuery
import db.query.ZoneDbQuery
import no.calvadex.mobile.restful.TraceId

 suspend fun loadStops(
    context: Context,
    zoneIds: List<String?>?,
    fromStopId: String?,
    toStopId: String?,
    components: AppComponents,
    traceId: TraceId,
): ThirdPartyLauncherDetails {
    val stopIds = ArrayList<String>()
    val fromZoneId: String = zoneIds?.getOrNull(0) ?: ""
    val viaZoneId: String = zoneIds?.getOrNull(1) ?: ""
    val toZoneId: String = zoneIds?.getOrNull(2) ?: ""
    // Only non-null stop ids are queried, so stopIds holds zero, one or two ids.
    if (fromStopId != null) {
        stopIds.add(fromStopId)
    }
    if (toStopId != null) {
        stopIds.add(toStopId)
    }
    val stopQuery = StopDbQuery(102)
    stopQuery.stopIds = stopIds
    val stops = AppDataManager.queryStops(components, context, traceId, stopQuery)
    val zoneQuery = ZoneDbQuery(102)
    zoneQuery.zoneIds = listOf(viaZoneId)
    val zones = AppDataManager.queryZones(components, context, traceId, zoneQuery)
    // A count mismatch means some requested stop was not found, which fails the whole call.
    return if (stops.size == stopIds.size) {
        val actionQuery = ActionQuery(null, 102, null, null, null, null)
        val cache = SecondaryCache.cache
        val actions = AppDataManager.loadActions(components, context, traceId, actionQuery, RefreshMode.NORMAL_UPDATED)
        // The from stop matches the first id and the to stop the last. With only one id given,
        // both are the same stop.
        val fromStop = stops.first { it.stop.id == stopIds.first() }
        val toStop = stops.first { it.stop.id == stopIds.last() }
        // The via zone is only passed on when the first and last stops lie in the given from and to zones
        val includeZone =
            zones.isNotEmpty() && fromZoneId == fromStop.zone.zoneId && toZoneId == toStop.zone.zoneId
        ThirdPartyLauncherDetails(ThirdPartyLauncherRequest(
            fromStop,
            toStop,
            if (includeZone) zones.first() else null,
            null,
        ),
            actions)
    } else
        throw IllegalStateException("Failed to find stops in DB")
}
