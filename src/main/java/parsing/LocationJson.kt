package parsing

import app.location.model.AbstractPickedLocation
import app.location.model.AutoDetectedStopZone
import app.location.model.AutoDetectedZone
import app.location.model.ForeignZone
import app.location.model.InvalidStop
import app.location.model.StopItem
import app.location.model.ZoneItem
import app.model.parcel.AutoDetectedUserCoordinates
import org.json.JSONException
import org.json.JSONObject

/**
 * The picked location that [AbstractPickedLocation.saveLocation] wrote. The JSON names no kind, so
 * the kind is told by the keys each kind's toJson writes: "a9.a" an invalid stop around another
 * location, "corrected" (with an optional "source") a foreign zone, "aduc" an auto-detected
 * location (with a stop under "si", else a detected zone), "s" a stop in its zone, and "z" alone
 * a zone. An auto-detected stop that had no stop comes back as a detected zone.
 */
@Throws(JSONException::class)
fun JSONObject.loadLocation(): AbstractPickedLocation = when {
    has("a9.a") -> InvalidStop(getJSONObject("a9.a").loadLocation())
    has("corrected") -> ForeignZone(
        optJSONObject("source")?.loadLocation(),
        getJSONObject("corrected").loadLocation()
    )
    has("aduc") -> if (has("si")) {
        AutoDetectedStopZone(this)
    } else {
        AutoDetectedZone(AutoDetectedUserCoordinates(getJSONObject("aduc")), optJSONObject("zi")?.let(::ZoneItem))
    }
    has("s") -> StopItem(this)
    else -> ZoneItem(this)
}
