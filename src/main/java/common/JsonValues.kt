package common

import org.json.JSONArray
import org.json.JSONObject

// Optional reads from org.json values: a missing key, a JSON null or a value of another type all
// give null instead of throwing.

fun JSONObject.optBooleanOrNull(key: String): Boolean? = opt(key) as? Boolean

fun JSONObject.optIntOrNull(key: String): Int? = (opt(key) as? Number)?.toInt()

fun JSONObject.optNumberOrNull(key: String): Number? = opt(key) as? Number

/** The array's elements as JSON objects, in order; an element of another kind throws. */
fun JSONArray.jsonObjects(): List<JSONObject> = (0 until length()).map { getJSONObject(it) }

/** The array's elements read as ints; an element that is not a number throws. */
fun JSONArray.toIntList(): List<Int> = (0 until length()).map { getInt(it) }
