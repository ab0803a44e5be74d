package app.model.parcel

import org.json.JSONException
import org.json.JSONObject

/**
 * A model that can be written out as JSON, to be stored or sent.
 */
interface JsonConvertible {
    @Throws(JSONException::class)
    fun toJson(): JSONObject
}
