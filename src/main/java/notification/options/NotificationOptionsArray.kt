/*
 * Parses a cache entry's content as a JSON array of option objects, each turned into a
 * NotificationOption by NotificationOptionMapper.PARSER.
 */
package notification.options

import android.content.Context
import app.ticket2.CacheEntry
import extensions.mapObjects
import no.calvadex.mobile.exception.ClientException
import org.json.JSONArray

/**
 * Representation of Notification Options
 */
class NotificationOptionsArray(cache: CacheEntry, context: Context) : CachedJsonModel(cache) {

    val options: List<NotificationOption>

    init {
        try {
            options = JSONArray(cache.content).mapObjects(NotificationOptionMapper.PARSER)
        } catch (exception: Exception) {
            // Any failure, in parsing or mapping, is rethrown: an owner-bound type with owner id 0
            // gives a bare IllegalArgumentException, otherwise a ClientException carries the path
            // with -owner_id- replaced, so owner 7 puts 7 there.
            if (cache.type.requiresOwner && cache.ownerId == 0) {
                throw IllegalArgumentException()
            } else {
                throw ClientException("INVALID_SERVER_JSON", context,
                    cache.type.path.replace("-owner_id-", cache.ownerId.toString()), exception)
            }
        }
    }
}
