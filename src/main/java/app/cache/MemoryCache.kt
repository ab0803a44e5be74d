/*
 * Keeps up to five OfflineItem entries in memory, keyed by CacheReference, evicts the least
 * recently used one and logs each insert.
 */
package app.cache

import android.util.LruCache
import app.offline.OfflineItem
import app.ui2.AppLog

object MemoryCache {
    val cache = LruCache<CacheReference, OfflineItem>(5)

    fun put(ref: CacheReference, value: OfflineItem) {
        cache.put(ref, value)
        AppLog.logInfo("R8.a", "$ref added to mem cache", true)
    }

    fun removeByType(type: CacheType) {
        // Iterates over a copy so that removing keys does not disturb the map being walked.
        val snapshot = cache.snapshot()
        snapshot.keys.forEach { key ->
            if (key.type == type) {
                cache.remove(key)
            }
        }
    }
}
