package app.pair.json

import kotlin.jvm.internal.Lambda
import org.json.JSONObject

/**
 * Reads "pi" into first and "c" into second. getInt throws JSONException when either key is
 * missing or not numeric, so no partial pair is ever returned.
 */
object JsonPairParser : Lambda<Pair<Int, Int>>(1), (JSONObject) -> Pair<Int, Int> {

    override fun invoke(json: JSONObject): Pair<Int, Int> {
        val pIndex = json.getInt("pi")
        val cIndex = json.getInt("c")
        return Pair(pIndex, cIndex)
    }

    /** The parser itself, as its callers name the single instance. */
    val instance: JsonPairParser
        get() = this
}
