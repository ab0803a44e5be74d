package app.model.parcel

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import app.purchase.ParcelCreator
import org.json.JSONObject

/**
 * The traveller's position as the device detected it, in millionths of a degree, with the time
 * of the fix; stop and zone lookups near the traveller start from it.
 */
data class AutoDetectedUserCoordinates(
    val longitudeE6: Int,
    val latitudeE6: Int,
    val timeOfFixMs: Long,
) : Parcelable, JsonConvertible {

    /**
     * A fix just delivered by the location provider. The accuracy is not kept: the lookups use
     * only the position and the time.
     */
    constructor(latitude: Double, longitude: Double, @Suppress("UNUSED_PARAMETER") accuracy: Float) : this(
        (longitude * 1E6).toInt(),
        (latitude * 1E6).toInt(),
        System.currentTimeMillis(),
    )

    constructor(location: Location) : this(
        (location.longitude * 1E6).toInt(),
        (location.latitude * 1E6).toInt(),
        location.time,
    )

    /** Reads the form [toJson] writes. */
    constructor(json: JSONObject) : this(json.getInt("lng"), json.getInt("lat"), json.getLong("ts"))

    override fun toJson(): JSONObject =
        JSONObject().put("lng", longitudeE6).put("lat", latitudeE6).put("ts", timeOfFixMs)

    override fun describeContents(): Int = 0

    /** The order CREATOR reads back: longitude, latitude, time of fix. */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(longitudeE6)
        out.writeInt(latitudeE6)
        out.writeLong(timeOfFixMs)
    }

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR = ParcelCreator(18) as Parcelable.Creator<AutoDetectedUserCoordinates>
    }
}
