/*
 * Same as the array model, except the content is one JSON object turned into options by
 * toNotificationOptions, with the same failure handling.
 */
package notification.options

import android.content.Context
import app.ticket2.CacheEntry
import no.calvadex.mobile.exception.ClientException
import org.json.JSONObject
import parser.toNotificationOptions

/**
 * Representation of Notification Options
 */
class NotificationOptionsObject(cache: CacheEntry, context: Context) : CachedJsonModel(cache) {

    val options: List <NotificationOption>

    init {
        // Every catch branch throws, so options is either set once here or construction fails.
        try {
            options = JSONObject(cache.content).toNotificationOptions().toList()
        }
        catch (exception: Exception) {
            if (cache.type.requiresOwner && cache.ownerId == 0) {
                throw IllegalArgumentException()
            }
            else {
                throw ClientException("INVALID_SERVER_JSON", context,
                    cache.type.path.replace("-owner_id-", cache.ownerId.toString()), exception)
            }
        }
    }
}
