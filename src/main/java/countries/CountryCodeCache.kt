/*
 * Parses a cached entry's countryCodes array into a CountryList when built, throwing on bad
 * content.
 */
package countries

import android.content.Context
import extensions.mapObjects as mapJsonObjects
import app.offline.OfflineItem as OfflineCache
import app.ticket2.CacheEntry
import no.calvadex.mobile.exception.ClientException
import org.json.JSONObject

class CountryCodeCache(cache: CacheEntry, context: Context) : OfflineCache(cache) {
    val countryList = try {
        CountryList(JSONObject(cache.content).getJSONArray("countryCodes").mapJsonObjects(CountryJsonMapper))
    } catch (e: Exception) {
        // An owner-scoped entry with owner id 0 throws IllegalArgumentException, and others throw
        // ClientException naming the key with -owner_id- replaced by the owner id.
        throw if (cache.type.ownerScoped && cache.ownerId == 0) {
            IllegalArgumentException()
        } else {
            ClientException("INVALID_SERVER_JSON", context, cache.type.keyTemplate.replace("-owner_id-", cache.ownerId.toString(), false), e)
        }
    }
}
