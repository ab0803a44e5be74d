/*
 * Wraps a cache entry as an offline item without parsing its content.
 */
package app.cache.owner

import android.content.Context
import app.offline.OfflineItem as BaseCache
import app.ticket2.CacheEntry

class ProfileCache : BaseCache {

    constructor(content: CacheEntry, context: Context) : super(content)
}
