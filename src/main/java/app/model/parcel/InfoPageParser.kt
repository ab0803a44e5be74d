package app.model.parcel

import extensions.mapObjects
import org.json.JSONObject

/**
 * Reads the sections of the info page (cache type INFO_PAGE). The server's form is not shown in
 * the app; this takes the plainest one the model implies: each section
 * `{"title": ..., "items": [...]}`, each item `{"type": "ITEM"|"LINK", "title", "link", "icon",
 * "iconColor"}` with the model's property names as keys. A type the app doesn't know is kept as
 * [InfoItemType.UNKNOWN] (drawn as nothing).
 */
object InfoPageParser {
    @JvmField
    val itemParser: (JSONObject) -> InfoItem = { json ->
        InfoItem(
            type = InfoItemType.entries.firstOrNull { it.name == json.optString("type") } ?: InfoItemType.UNKNOWN,
            title = json.optString("title"),
            link = json.optString("link"),
            icon = if (json.isNull("icon")) null else json.optString("icon"),
            iconColor = if (json.isNull("iconColor")) null else json.optString("iconColor"),
        )
    }

    @JvmField
    val sectionParser: (JSONObject) -> InfoSection = { json ->
        InfoSection(
            title = if (json.isNull("title")) null else json.optString("title"),
            items = json.optJSONArray("items")?.mapObjects(itemParser) ?: emptyList(),
        )
    }
}
