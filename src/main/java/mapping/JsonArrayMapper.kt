package mapping

import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads one element of [array] by its index, as the lazily mapped JSON lists take them; [kind] 3
 * reads the element as a JSON object.
 */
class JsonArrayMapper(private val array: JSONArray, private val kind: Int) : (Int) -> JSONObject {
    override fun invoke(index: Int): JSONObject {
        require(kind == 3) { "Unknown json array mapper $kind" }
        return array.getJSONObject(index)
    }
}
