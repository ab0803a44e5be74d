package app.payment2

import android.content.Context
import collections.CollectionUtils
import app.context.ContextUtils
import app.offline.OfflineItem as OfflineCacheItem
import app.ticket2.CacheEntry
import app.model.parcel.PaymentReference
import app.ui2.AppLog
import org.json.JSONArray
import org.json.JSONException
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

    /**
     * The user's saved references, each listed under its method's entry ("paymentReferences");
     * a method that failed to parse takes its references with it, and a reference that fails to
     * parse is left out.
     */
    val references: List<PaymentReference> = JSONArray(cache.content).let { entries ->
        val result = ArrayList<PaymentReference>()
        for (i in 0 until entries.length()) {
            val method = methods.getOrNull(i) ?: continue
            val refs = entries.optJSONObject(i)?.optJSONArray("paymentReferences") ?: continue
            for (j in 0 until refs.length()) {
                val ref = refs.optJSONObject(j) ?: continue
                try {
                    result.add(PaymentReference.fromJson(ref, method))
                } catch (e: JSONException) {
                    AppLog.logError("PaymentMethod", "Payment reference failed: $ref")
                }
            }
        }
        result
    }
}
