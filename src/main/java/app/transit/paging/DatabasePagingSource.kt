/*
 * Loads pages of rows from one prepared database query and turns each row into either a stop item
 * or a zone item, chosen by kind. On construction, the query handle is opened with its arguments
 * bound, and a table observer is registered whose callback is invalidate. A load can run on a
 * query dispatcher cached in the database's extras, or inside a transaction: the current one's
 * dispatcher if there is one, else the transaction executor. loadPageResult runs the paged query
 * with convertRows as the row mapper, then refreshes invalidation tracking. It returns INVALID
 * instead of the page whenever the shared tracker flag has been set by invalidate.
 */
package app.transit.paging

import android.database.Cursor
import android.util.Log
import app.context.ArgumentBinder
import app.context.BiometricSupport
import app.context.TravelHelpers
import app.data.DatabaseParams
import app.database.AppDatabase2
import app.database.InvalidationFlags
import app.database.JourneyView
import app.database.TableObserver
import app.database.TransactionBlock
import app.database.TransactionElement
import app.location.model.StopItem
import app.location.model.ZoneItem
import app.paging.LoadParams
import app.paging.LoadResult
import app.paging.source.QueryBlock
import app.paging.source.QueryDispatchBlock
import app.paging.util.PagingQuery
import app.tasks.ProgressUpdateTask
import app.ticket2.StopSummary
import app.ticket2.Zone
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * kind 0 yields StopItem rows and any other kind yields ZoneItem rows, so Value must match that
 * choice, because convertRows casts its list unchecked.
 */
class DatabasePagingSource<Value : Any>(
    sqLiteQuery: DatabaseParams,
    val db: AppDatabase2,
    tables: Array<String>,
    val kind: Int,
) {

    /**
     * Flag shared between invalidate, which sets it, and loadPageResult, which reads it after
     * every load.
     */
    val tracker = InvalidationFlags(numTables = 3, invalidated = false)
    /**
     * Opened once at construction with the query arguments bound; every page load passes this same
     * handle to PagingQuery.load.
     */
    val cursorRef = run {
        BiometricSupport.openDatabase(sqLiteQuery.context(), sqLiteQuery.name).apply {
            ArgumentBinder.bindArgs(JourneyView(this), sqLiteQuery.args)
        }
    }
    val continuationRef = AtomicInteger(-1)

    /**
     * The table names are copied, so later changes to the caller's array do not alter what is
     * observed; a change to any of them calls invalidate.
     */
    val tableObserver = TableObserver(tables.copyOf(), this::invalidate)

    /**
     * The dispatcher is built from the internal query executor on first use and stored in
     * db.extras under "QueryDispatcher", so later calls reuse it; the cast assumes anything
     * already stored under that key is a CoroutineDispatcher.
     */
    suspend fun queryDispatched(params: LoadParams<Int>): Any? {
        val extras = db.extras
        var queryDispatcher = extras["QueryDispatcher"]
        if (queryDispatcher == null) {
            val queryExecutor = db.internalQueryExecutor
            queryDispatcher = queryExecutor.asCoroutineDispatcher()
            extras["QueryDispatcher"] = queryDispatcher
        }
        return withContext(
            queryDispatcher as CoroutineDispatcher,
            QueryDispatchBlock(this@DatabasePagingSource, params, null)
        )
    }

    /**
     * If the calling coroutine already holds a transaction, its dispatcher is reused, so the block
     * runs inside that transaction rather than opening a separate thread hop.
     */
    private suspend fun queryInTransaction(params: LoadParams<Int>): Any? {
        val queryBlock = QueryBlock(this, params, null)
        val database = db
        val transactionBlock = TransactionBlock(database, queryBlock, null)
        val transactionElement = coroutineContext[TransactionElement.Key]
        val dispatcher: ContinuationInterceptor? = transactionElement?.let { it.dispatcher }
        return if (dispatcher != null) {
            withContext(dispatcher, transactionBlock)
        } else {
            // No transaction dispatcher in the context: run the block on the transaction executor.
            val context = coroutineContext
            // Suspends until the task posted to the transaction executor resumes the continuation;
            // if the executor rejects it, the coroutine is cancelled with an IllegalStateException
            // that wraps the rejection.
            suspendCancellableCoroutine<Any?> { continuation ->
                try {
                    database.internalTransactionExecutor.execute(
                        ProgressUpdateTask(context, continuation, database, transactionBlock, 3)
                    )
                } catch (e: RejectedExecutionException) {
                    continuation.cancel(IllegalStateException("Unable to acquire a thread to perform the database transaction.", e))
                }
            }
        }
    }

    private fun loadPageResult(params: LoadParams<Int>, itemCount: Int): LoadResult<Int, Value> {
        val rowConverter = this::convertRows
        val query = cursorRef
        val database = db
        // itemCount is passed straight through to the paged query, together with convertRows as
        // the row mapper.
        val result = PagingQuery.load(params, query, database, itemCount, rowConverter)
        val invalidationTracker = database.invalidationTracker
        // Trigger sync and refresh run after the load and before the flag check, so the check
        // below sees any invalidation they report, and a page read while tables changed is
        // discarded.
        invalidationTracker.syncTriggers()
        invalidationTracker.refreshRunnable.run()
        return if (tracker.invalidated) {
            PagingQuery.INVALID
        } else result
    }

    @Suppress("UNCHECKED_CAST")
    fun convertRows(cursor: Cursor): List<Value> {
        // The stop query joins stop and zone columns under "stop_" and "zone_" prefixes.
        if (kind == 0) {
            // Column indexes are looked up once per call, not per row; -1 means the cursor lacks
            // that column, which gives null for text and nullable fields, and 0 for ids and owner
            // ids.
            val recentlyUsedColumn = TravelHelpers.findColumnIndex(cursor, "recentlyUsed")
            val orderIndexColumn = TravelHelpers.findColumnIndex(cursor, "orderIndex")
            val stopIdColumn = TravelHelpers.findColumnIndex(cursor, "stop__id")
            val stopOwnerIdColumn = TravelHelpers.findColumnIndex(cursor, "stop_owner_id")
            val stopStopIdColumn = TravelHelpers.findColumnIndex(cursor, "stop_stop_id")
            val stopNameColumn = TravelHelpers.findColumnIndex(cursor, "stop_name")
            val stopNameUppercaseColumn = TravelHelpers.findColumnIndex(cursor, "stop_name_uppercase")
            val stopMunicipalityNameColumn = TravelHelpers.findColumnIndex(cursor, "stop_municipality_name")
            val stopZoneIdColumn = TravelHelpers.findColumnIndex(cursor, "stop_zone_id")
            val zoneIdColumn = TravelHelpers.findColumnIndex(cursor, "zone__id")
            val zoneOwnerIdColumn = TravelHelpers.findColumnIndex(cursor, "zone_owner_id")
            val zoneZoneIdColumn = TravelHelpers.findColumnIndex(cursor, "zone_zone_id")
            val zoneNameColumn = TravelHelpers.findColumnIndex(cursor, "zone_name")
            val zoneNameUppercaseColumn = TravelHelpers.findColumnIndex(cursor, "zone_name_uppercase")
            // Reads from the cursor's current position onward, with the list sized to the cursor's
            // full row count.
            val list = ArrayList<StopItem>(cursor.count)
            while (cursor.moveToNext()) {
                val recentlyUsed = if (recentlyUsedColumn == -1 || cursor.isNull(recentlyUsedColumn)) null else cursor.getLong(recentlyUsedColumn)
                val orderIndex = if (orderIndexColumn != -1 && !cursor.isNull(orderIndexColumn)) cursor.getLong(orderIndexColumn) else null
                val stopId = if (stopIdColumn != -1) cursor.getLong(stopIdColumn) else 0L
                val stopOwnerId = if (stopOwnerIdColumn != -1) cursor.getInt(stopOwnerIdColumn) else 0
                // Unlike recentlyUsed, orderIndex and municipality name, these text columns are
                // read without an isNull check.
                val stopStopId = if (stopStopIdColumn == -1) null else cursor.getString(stopStopIdColumn)
                val stopName = if (stopNameColumn == -1) null else cursor.getString(stopNameColumn)
                val stopNameUppercase = if (stopNameUppercaseColumn == -1) null else cursor.getString(stopNameUppercaseColumn)
                val stopMunicipalityName = if (stopMunicipalityNameColumn == -1 || cursor.isNull(stopMunicipalityNameColumn)) null else cursor.getString(stopMunicipalityNameColumn)
                val stopZoneId = if (stopZoneIdColumn == -1) null else cursor.getString(stopZoneIdColumn)
                val stop = StopSummary(stopId, stopOwnerId, stopStopId, stopName, stopNameUppercase, stopMunicipalityName, stopZoneId)
                val zoneId = if (zoneIdColumn != -1) cursor.getLong(zoneIdColumn) else 0L
                val zoneOwnerId = if (zoneOwnerIdColumn != -1) cursor.getInt(zoneOwnerIdColumn) else 0
                val zoneZoneId = if (zoneZoneIdColumn == -1) null else cursor.getString(zoneZoneIdColumn)
                val zoneName = if (zoneNameColumn == -1) null else cursor.getString(zoneNameColumn)
                val zoneNameUppercase = if (zoneNameUppercaseColumn == -1) null else cursor.getString(zoneNameUppercaseColumn)
                val zone = Zone(zoneId, zoneOwnerId, zoneZoneId, zoneName, zoneNameUppercase)
                list.add(StopItem(stop, zone, recentlyUsed, orderIndex))
            }
            return list as List<Value>
        } else {
            // Zone rows use unprefixed column names plus a currentZone flag.
            val recentlyUsedColumn = TravelHelpers.findColumnIndex(cursor, "recentlyUsed")
            val currentZoneColumn = TravelHelpers.findColumnIndex(cursor, "currentZone")
            val idColumn = TravelHelpers.findColumnIndex(cursor, "_id")
            val ownerIdColumn = TravelHelpers.findColumnIndex(cursor, "owner_id")
            val zoneIdColumn = TravelHelpers.findColumnIndex(cursor, "zone_id")
            val nameColumn = TravelHelpers.findColumnIndex(cursor, "name")
            val nameUppercaseColumn = TravelHelpers.findColumnIndex(cursor, "name_uppercase")
            val list2 = ArrayList<ZoneItem>(cursor.count)
            while (cursor.moveToNext()) {
                val recentlyUsed = if (recentlyUsedColumn == -1 || cursor.isNull(recentlyUsedColumn)) null else cursor.getLong(recentlyUsedColumn)
                // An absent or NULL currentZone gives null; otherwise 0 gives false and any other
                // integer gives true, for example 2 gives true.
                val currentZone: Boolean? = if (currentZoneColumn != -1) {
                    val integer: Int? = if (cursor.isNull(currentZoneColumn)) null else cursor.getInt(currentZoneColumn)
                    if (integer != null) integer != 0 else null
                } else null
                val id = if (idColumn != -1) cursor.getLong(idColumn) else 0L
                val ownerId = if (ownerIdColumn != -1) cursor.getInt(ownerIdColumn) else 0
                val zoneId = if (zoneIdColumn == -1) null else cursor.getString(zoneIdColumn)
                val name = if (nameColumn == -1) null else cursor.getString(nameColumn)
                val nameUppercase = if (nameUppercaseColumn == -1) null else cursor.getString(nameUppercaseColumn)
                val zone = Zone(id, ownerId, zoneId, name, nameUppercase)
                list2.add(ZoneItem(zone, recentlyUsed, currentZone))
            }
            return list2 as List<Value>
        }
    }

    /**
     * Runs as the table observer's callback; tracker.invalidate() is evaluated first, so the flag
     * changes whether or not debug logging for "Paging" is enabled.
     */
    fun invalidate() {
        if (tracker.invalidate() && Log.isLoggable("Paging", 3)) {
            // The debug message is built but not logged.
            "Invalidated PagingSource $this"
        }
    }
}
