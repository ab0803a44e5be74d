package app.payment2

import android.content.Context
import collections.CollectionUtils
import app.context.ContextUtils
import app.offline.OfflineItem as OfflineCacheItem
import app.ticket2.CacheEntry
import org.json.JSONArray
import payment2.PaymentMethod

class PaymentMethodList(cache: CacheEntry, context: Context) : OfflineCacheItem(cache) {
    /**
     * Entries that fail to parse stay in the list as null, so the list can hold nulls.
     */
    val methods: ArrayList<PaymentMethod?> = CollectionUtils.toArrayList(
        ContextUtils.mapJsonArray(
            JSONArray(cache.content),
            PaymentMethodParser.instance
        )
    )
}
