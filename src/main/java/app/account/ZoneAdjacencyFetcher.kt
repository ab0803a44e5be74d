package app.account

import android.content.Context
import android.os.Looper
import app.cache.CacheType as DataType
import app.cache.RefreshMode
import app.datastore.AppComponents
import app.location.model.ZoneRequest
import app.network.GetRequest
import app.network.ResponseMapper
import app.transit.paging.PriceInfo
import app.qrcode.QrCodeWriter
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.restful.TraceId
import updates.ListUpdateTask
import app.loader.DataLoader
import tasks.CancellationToken
import tasks.TaskAwaiter
import app.ui.UiCallbackHolder

/**
 * Loads zones and stops for the query's owner, optionally narrows the query to zones adjacent to
 * the selected one, then runs the list task against the database.
 */
internal suspend fun fetchZoneAdjacency(
    context: Context,
    dataStoreManager: AppComponents,
    traceId: TraceId,
    zoneRequest: ZoneRequest
): Any {
    val zoneDbQuery = zoneRequest.zoneDbQuery
    // Zones and stops are loaded before the query runs so the database holds current rows for this
    // owner.
    AppDataManager.DATA_SYNC.load(dataStoreManager, context, traceId, PriceInfo(DataType.ZONES, RefreshMode.NORMAL_UPDATED, zoneDbQuery.ownerId))
    AppDataManager.DATA_SYNC.load(dataStoreManager, context, traceId, PriceInfo(DataType.STOP, RefreshMode.NORMAL_UPDATED, zoneDbQuery.ownerId))
    // With a selected zone, the query is limited to the zones adjacent to it.
    zoneRequest.filterLocationRequest?.let {
        // A response that cannot be parsed fails the whole call rather than running the query with
        // stale or empty zone ids.
        zoneDbQuery.zoneIds = QrCodeWriter.send(
            GetRequest(dataStoreManager, context, "zone/" + zoneDbQuery.ownerId + "/adjacent", arrayListOf(Pair("zoneId", it.locationId))),
            DataLoader(),
            ResponseMapper.ParseZoneIds
        ) ?: error("Content not parsed")
    }
    // Must run off the main thread; this check throws if called from it.
    check(!Looper.getMainLooper().isCurrentThread) { "Cannot access database on the main thread since it may potentially lock the UI for a long periods of time." }
    // The instance is null until migrations finish, so calling earlier throws.
    val database = AppDatabase.instance ?: error("Cannot access database until migrations have been done.")
    return TaskAwaiter.await(UiCallbackHolder(CancellationToken(), ListUpdateTask(17, database, zoneDbQuery)))
}

/**
 * Fetches the zones next to a zone (see fetchZoneAdjacency) when run with a context. The launcher
 * runs it as a suspend function of the context; a completion passed by a caller is not used, since
 * the suspend call carries its own.
 */
class ZoneAdjacencyFetcher(private val dataStoreManager: AppComponents, private val traceId: TraceId, private val zoneRequest: ZoneRequest) : suspend (Context) -> Any {
    override suspend fun invoke(context: Context): Any = fetchZoneAdjacency(context, dataStoreManager, traceId, zoneRequest)
}
