/*
 * Parses a cached JSON array into per-owner profile groups and looks up a profile definition or
 * profile text by owner id and profile id. If parsing fails, the constructor throws a client
 * exception that carries a localized error and the entry's url, with its owner placeholder
 * replaced by the owner id.
 */
package app.cache.owner

import android.content.Context
import app.json.JsonArrays
import app.offline.OfflineItem as BaseCache
import app.products.Barcode
import app.products.ProfileDef
import app.ticket2.CacheEntry
import app.ui.ViewFinder
import no.calvadex.mobile.exception.ClientException
import org.json.JSONArray

class OwnerCache : BaseCache {

    val owners: ArrayList<AssociatedProfile>

    fun findProfile(ownerId: Int, profileId: Int): ProfileDef? {
        // Only the first group whose owner id matches is searched, so a missing profile or a null
        // list gives null even if a later group has the same owner id.
        for (ap in owners)
            if (ap.ownerId == ownerId)
                return ap.profiles?.firstOrNull { it.profileId == profileId }
        return null
    }

    fun findProfileText(ownerId: Int, profileId: Int): Barcode? {
        for (ap in owners)
            if (ap.ownerId == ownerId)
                return ap.profileTexts?.firstOrNull { it.profileId == profileId }
        return null
    }

    constructor(content: CacheEntry, context: Context) : super(content) {
        owners = try {
            val json = JSONArray(content.content)
            @Suppress("UNCHECKED_CAST")
            JsonArrays.toList(json, ProfileJsonParser.ownerParser) as ArrayList<AssociatedProfile>
        } catch (e: Exception) {
            val error = ViewFinder.error(context, "INVALID_SERVER_JSON")
            val type = content.type
            val ownerId = content.ownerId
            // An owner-specific cache needs a real owner id to build its url
            if (type.ownerSpecific && ownerId == 0) {
                throw IllegalArgumentException()
            }
            // For example, owner id 7 turns -owner_id- in the url into 7.
            throw ClientException(error, type.url.replace("-owner_id-", ownerId.toString()), e)
        }
    }
}
