package app.loader

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.cache.CacheReference
import app.cache.CacheType
import app.cache.MemoryCache
import app.datastore.AppComponents
import app.http.ResponseHandler
import app.network.ApiClient
import app.offline.ImportHandler
import app.offline.OfflineItem
import app.ticket2.CacheEntry
import app.transit.paging.PriceInfo
import app.ui2.AppLog
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.restful.TraceId

/**
 * The shared loader of cached server data (see [CacheType]): a request ([PriceInfo]) is answered
 * from the memory cache, else from the row in the `cache` table, else from the server, as its
 * [app.cache.RefreshMode] allows; what the server sends is stored for the next time. As the
 * response handler of the requests it makes, it takes every answer but 304.
 *
 * Every call blocks on the database and the network, so it must run off the main thread.
 */
open class DataLoader : ResponseHandler() {

    /**
     * Returns the data [request] asks for, parsed by its type's handler class: the cached item
     * itself, or, for kinds imported straight into the database, an [OfflineItem] over the
     * stored response.
     */
    fun load(dataStoreManager: AppComponents, context: Context, traceId: TraceId, request: PriceInfo): Any {
        val reference = request.reference
        val mode = request.mode
        if (!mode.ignoresCache()) {
            val inMemory = MemoryCache.cache.get(reference)
            if (inMemory != null && inMemory.cached.matchesRequest(request)) {
                return inMemory
            }
        }
        val stored = readEntry(reference)
        if (stored != null && !mode.ignoresCache() && stored.matchesRequest(request)) {
            return remember(reference, toItem(stored, context))
        }
        val fresh = try {
            ApiClient.fetchWithEtag(dataStoreManager, context, traceId, reference, stored)
        } catch (e: AppException) {
            // WITH_FALLBACK answers with what is stored, however old, when the server fails.
            if (mode == app.cache.RefreshMode.WITH_FALLBACK && stored != null) {
                AppLog.logWarn(TAG, "$reference not refreshed, using stored data: ${e.message}")
                return remember(reference, toItem(stored, context))
            }
            throw e
        }
        writeEntry(fresh)
        return remember(reference, toItem(fresh, context))
    }

    /** The same load as [load], under the name the fetch tasks use. */
    fun fetch(dataStoreManager: AppComponents, context: Context, traceId: TraceId, request: PriceInfo): Any =
        load(dataStoreManager, context, traceId, request)

    /** The same load as [load], under the name the refreshing callers use. */
    fun refresh(dataStoreManager: AppComponents, context: Context, traceId: TraceId, request: PriceInfo): Any =
        load(dataStoreManager, context, traceId, request)

    private fun remember(reference: CacheReference, item: Any): Any {
        if (item is OfflineItem) MemoryCache.put(reference, item)
        return item
    }

    companion object {
        private const val TAG = "R8.a"

        /**
         * Called once new data of [type] has been sent to the server: the cached copies are
         * outdated, so the next load of the type asks the server again (the stored copy stays as
         * the fallback).
         */
        @JvmStatic
        fun markLoaded(type: CacheType) {
            expire(arrayOf(type))
        }

        /**
         * Has the next load of each of [types] ask the server, whatever the expiry the server
         * gave; the stored copies stay as the fallback.
         */
        @JvmStatic
        fun refreshUpdateTypes(traceId: TraceId, vararg types: CacheType) {
            expire(types)
            AppLog.logInfoWithTraceId(TAG, "Marked for refresh: ${types.joinToString()}", traceId, true)
        }

        /**
         * Has the next load of each of [types] ask the server, as [refreshUpdateTypes] does,
         * without a log line.
         */
        @JvmStatic
        fun typesOf(vararg types: CacheType) {
            expire(types)
        }

        /**
         * Forgets the cached data of [reference] altogether (its files are gone, say), so the
         * next load downloads it anew.
         */
        @JvmStatic
        fun invalidate(reference: CacheReference, traceId: TraceId) {
            MemoryCache.cache.remove(reference)
            AppDatabase.writeDatabase
                .delete("cache", "type_key = ? AND owner_id = ?", arrayOf<Any?>(reference.type.key, reference.ownerId))
            AppLog.logInfoWithTraceId(TAG, "$reference removed from cache", traceId, true)
        }

        private fun expire(types: Array<out CacheType>) {
            val db = AppDatabase.writeDatabase
            for (type in types) {
                MemoryCache.removeByType(type)
                db.execSQL("UPDATE cache SET expiration_date = 0 WHERE type_key = ?", arrayOf<Any?>(type.key))
            }
        }

        private fun readEntry(reference: CacheReference): CacheEntry? {
            val db = AppDatabase.readDatabase
            val args = arrayOf<Any?>(reference.type.key, reference.ownerId)
            db.query("SELECT _id, expiration_date, language, version, content FROM cache WHERE type_key = ? AND owner_id = ?", args).use { cursor ->
                if (!cursor.moveToFirst()) return null
                return CacheEntry(
                    cursor.getLong(0), reference.type, reference.ownerId,
                    cursor.getLong(1), cursor.getString(2), cursor.getString(3), cursor.getString(4)
                )
            }
        }

        /** One row per kind and owner: the new entry replaces the old one. */
        private fun writeEntry(entry: CacheEntry) {
            val db = AppDatabase.writeDatabase
            val values = ContentValues().apply {
                put("type_key", entry.type.key)
                put("owner_id", entry.ownerId)
                put("expiration_date", entry.expirationDate)
                put("language", entry.language)
                put("version", entry.version)
                put("content", entry.content)
            }
            db.beginTransaction()
            try {
                db.delete("cache", "type_key = ? AND owner_id = ?", arrayOf<Any?>(entry.type.key, entry.ownerId))
                db.insert("cache", SQLiteDatabase.CONFLICT_REPLACE, values)
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }

        /**
         * Kinds imported into the database are read from there by their callers; the rest are
         * built from the response text by the type's handler class.
         */
        private fun toItem(entry: CacheEntry, context: Context): Any {
            val handlerClass = entry.type.handlerClass
            if (ImportHandler::class.java.isAssignableFrom(handlerClass)) {
                return OfflineItem(entry)
            }
            return handlerClass.getConstructor(CacheEntry::class.java, Context::class.java).newInstance(entry, context)
        }
    }
}
