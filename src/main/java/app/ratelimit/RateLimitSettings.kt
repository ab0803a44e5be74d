/*
 * Builds a FareLimit from the cached entry's JSON content, converting the three limit doubles with
 * toFare and keeping interval as days; a missing or mistyped key makes construction throw
 * JSONException.
 */
package app.ratelimit

import android.content.Context
import app.model.parcel.FareLimit
import app.offline.OfflineItem as OfflineEntry
import app.ticket2.CacheEntry
import org.json.JSONObject

class RateLimitSettings(
    cacheEntry: CacheEntry,
    context: Context
) : OfflineEntry(cacheEntry) {
    @JvmField
    val limits: FareLimit

    init {
        val resp = JSONObject(cacheEntry.content)

        limits = FareLimit(
            minScore = resp.getDouble("minLimit").toFare(),
            maxScore = resp.getDouble("maxLimit").toFare(),
            intervalDays = resp.getInt("interval"),
            minPriceLimit = resp.getDouble("userLimit").toFare()
        )
    }
}
