package ext

import org.json.JSONArray
import org.json.JSONObject

/** Helpers for the data the app loads and stores. */
object DataExtensions {
    /** Maps every element of [array], each read as a JSON object, in order. */
    @JvmStatic
    fun <R> mapJsonArray(array: JSONArray, mapper: (JSONObject) -> R): List<R> {
        val result = ArrayList<R>(array.length())
        for (i in 0 until array.length()) {
            result.add(mapper(array.getJSONObject(i)))
        }
        return result
    }
}
