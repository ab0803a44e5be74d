package app.ticket2

import android.os.Parcelable
import app.model.parcel.JsonConvertible
import app.model.parcel.StopInfo
import app.location.model.StopName
import kotlinx.parcelize.Parcelize
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds a summary of a stop.
 *
 * @param key Primary key.
 * @param stopName Name of stop.
 */
@Parcelize
class StopSummary(val key: Long,
                  override val ownerId: Int,
                  override val stopId: String,
                  override val stopName: String,
                  val stopNameUppercase: String,
                  val mn: String?,
                  override val zoneId: String
) : Parcelable, StopInfo, StopName, JsonConvertible {
    override val operatorName: String? get() = null

    /** The stop's id (see [stopId]). */
    val id: String get() = stopId

    /** The stop's name (see [stopName]). */
    val name: String get() = stopName

    @Throws(JSONException::class)
    override fun toJson() = JSONObject().also {
        it.put("pk", key)
        it.put("oi", ownerId)
        it.put("zi", zoneId)
        it.put("si", stopId)
        it.put("sn", stopName)
        it.put("nu", stopNameUppercase)
        // A null mn is passed to put, which removes that key, so the output has no "mn" entry.
        it.put("mn", mn)
    }
}
