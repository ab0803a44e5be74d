package app.json

import app.context.mapJsonObjects
import app.context.parseStringList
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reading whole JSON arrays: each element parsed as an object by a parser, or read as a string.
 */
object JsonArrays {
    /** Every element read as a JSONObject and given to [parser], in order. */
    @JvmStatic
    fun toList(array: JSONArray, parser: (JSONObject) -> Any?): ArrayList<Any?> = mapJsonObjects(array, parser)
}

/** The array's elements as strings; elements that are not readable as strings are left out. */
fun JSONArray.toStringList(): List<String> = parseStringList(this)
