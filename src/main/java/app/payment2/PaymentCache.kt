/*
 * Offline cache item that passes only its CacheEntry to the parent class.
 */
package app.payment2

import android.content.Context
import app.offline.OfflineItem as OfflineCacheItem
import app.ticket2.CacheEntry

class PaymentCache(cache: CacheEntry, context: Context) : OfflineCacheItem(cache)
