package extensions

import org.json.JSONArray
import org.json.JSONObject

// Reading helpers for org.json values: the "OrNull" forms give null for a missing key or a JSON
// null instead of throwing.

fun JSONObject.getStringOrNull(key: String): String? = if (isNull(key)) null else getString(key)

fun JSONObject.optStringOrNull(key: String): String? = if (isNull(key)) null else optString(key)

fun JSONObject.intOrNull(key: String): Int? = if (isNull(key)) null else getInt(key)

fun JSONObject.getJsonArrayOrNull(key: String): JSONArray? = if (isNull(key)) null else getJSONArray(key)

/** Dates travel as epoch milliseconds. */
fun JSONObject.getDateMillis(key: String): Long = getLong(key)

/** Maps every element of the array, each read as a JSONObject. */
fun <R> JSONArray.mapObjects(transform: (JSONObject) -> R): List<R> =
    (0 until length()).map { transform(getJSONObject(it)) }

/** Copies the array's elements into a new list; the caller's element type is trusted. */
@Suppress("UNCHECKED_CAST")
fun <T> JSONArray.toArrayList(): ArrayList<T> {
    val list = ArrayList<T>(length())
    for (i in 0 until length()) {
        list.add(get(i) as T)
    }
    return list
}
