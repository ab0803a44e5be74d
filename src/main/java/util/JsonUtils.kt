package util

import extensions.getStringOrNull
import extensions.intOrNull
import org.json.JSONObject

/**
 * Reads optional JSON values as null: a key that is missing or holds JSON null gives null, where
 * the plain getters would throw. [getString] is for required keys and throws like
 * [JSONObject.getString].
 */
object JsonUtils {
    @JvmStatic
    fun optInt(json: JSONObject, key: String): Int? = json.intOrNull(key)

    @JvmStatic
    fun optObject(json: JSONObject, key: String): JSONObject? = if (json.isNull(key)) null else json.getJSONObject(key)

    @JvmStatic
    fun optString(json: JSONObject, key: String): String? = json.getStringOrNull(key)

    @JvmStatic
    fun getString(json: JSONObject, key: String): String = json.getString(key)
}
