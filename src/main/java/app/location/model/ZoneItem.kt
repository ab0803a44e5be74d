/*
 * Wraps a Zone as a picked location that is matched by zoneId, saved as JSON under "z" and written
 * to a Parcel. Only the Parcel keeps timestamp and selected, so a ZoneItem rebuilt from JSON has
 * both null.
 */
package app.location.model

import android.os.Parcel
import android.os.Parcelable
import app.ticket2.Zone
import org.json.JSONObject

class ZoneItem(
    val zone: Zone,
    val timestamp: Long? = null,
    val selected: Boolean? = null
) : AbstractPickedLocation() {
    /**
     * It matches only another ZoneItem with an equal zoneId. Any other type gives a null key,
     * which equals this one only if zoneId is null.
     */
    override fun sameAs(other: AbstractPickedLocation): Boolean {
        val othObj = other as? ZoneItem
        val othKey = othObj?.zone?.zoneId

        return othKey == zone.zoneId
    }

    override fun getTransportMode(): Int =
        zone.ownerId

    override fun describeContents() = 0

    constructor(json: JSONObject) : this(zone = Zone(json.getJSONObject("z")))

    override fun toJson() = JSONObject().apply { put("z", zone.toJson()) }

    override val zoneItem: ZoneItem get() = this

    override fun getZone(): ZoneItem = this

    /** When the zone was last picked (epoch seconds), as the zone history gives it. */
    val recentlyUsed: Long? get() = timestamp

    /** Whether this is the zone the traveller is in now. */
    val currentZone: Boolean? get() = selected

    override fun toString() = "ZoneItem[${zone.zoneName}]"

    override fun writeToParcel(out: Parcel, flags: Int) {
        zone.writeToParcel(out, flags)

        // Each nullable field is written as a flag (1 or 0) and then, only when the flag is 1, its
        // value, so a reader must follow this order.
        if(timestamp != null) {
            out.writeInt(1)
            out.writeLong(timestamp)
        } else {
            out.writeInt(0)
        }

        if(selected != null) {
            out.writeInt(1)
            out.writeInt(if(selected) 1 else 0)
        } else {
            out.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ZoneItem> = PickedLocationCreator(5) as Parcelable.Creator<ZoneItem>
    }
}
