package places

import app.location.model.AbstractPickedLocation
import org.json.JSONException
import org.json.JSONObject
import parsing.loadLocation

/**
 * The place a route card search passes through between its two ends (its via point): a picked
 * [location], saved and read back as that location's JSON.
 */
data class ViaPlace(val location: AbstractPickedLocation) {
    @Throws(JSONException::class)
    constructor(json: JSONObject) : this(json.loadLocation())

    /** The via location's JSON, as [loadLocation] reads it back. */
    fun saveLocation(): JSONObject = location.saveLocation()
}
