package app.account

import android.util.LruCache

/**
 * The product catalogs AppDataManager.loadProducts last built, by the lookup they answer, so a
 * repeated lookup is served without reading the database again.
 */
object ProductsCache {
    val cache = LruCache<Any, Any>(5)
}
