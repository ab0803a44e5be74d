package app.account

import android.util.LruCache

/**
 * The action catalogs AppDataManager.loadActions last built, by the query they answer, so a
 * repeated query is served without reading the database again.
 */
object ActionsCache {
    val cache = LruCache<Any, Any>(5)
}
