package app.location.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import extensions.buildZonePrefix
import app.ticket2.StopSummary
import app.ticket2.Zone
import org.json.JSONObject

/**
 * A picked stop in its zone; optional start and end times travel only through the parcel, never
 * through JSON.
 */
class StopItem(
    val stop: StopSummary,
    val zone: Zone,
    val startTime: Long? = null,
    val endTime: Long? = null
) : AbstractPickedLocation() {
    /**
     * Two stops match when their stop IDs are equal; anything that is not a StopItem never
     * matches.
     */
    override fun sameAs(other: AbstractPickedLocation): Boolean {
        val othObj = other as? StopItem
        val othKey = othObj?.stop?.stopId

        return othKey == stop.stopId
    }

    override fun getTransportMode(): Int =
        stop.ownerId

    override fun describeContents() = 0

    /**
     * Reads only the stop and zone, so start and end times come back as null after a JSON round
     * trip.
     */
    constructor(json: JSONObject) : this(
        stop = parseStop(json.getJSONObject("s")),
        zone = Zone(json.getJSONObject("z")),
    )

    override fun toJson() = JSONObject().apply {
        put("s", stop.toJson())
        put("z", zone.toJson())
    }

    override val zoneItem: ZoneItem get() = ZoneItem(zone)

    override fun getZone(): ZoneItem = zoneItem

    /** When the stop was last picked (epoch seconds), as the stop history gives it. */
    val recentlyUsed: Long? get() = startTime

    /**
     * The stop's rank among the stops closest to the last known position (the query's orderIndex,
     * kept in [endTime]); null when it is not one of them.
     */
    val currentLocation: Long? get() = endTime

    /** When the stop was last picked ([recentlyUsed]); null when it is not in the stop history. */
    val history: Long? get() = recentlyUsed

    fun formatLabel(context: Context): String {
        val mn = stop.mn

        // The stop's own name is prefixed only when it is non-blank and differs from the zone
        // name, so a zone label is not shown twice.
        return if(mn != null && mn != zone.zoneName && mn.isNotBlank()) {
            "$mn, ${context.buildZonePrefix(true, false, false, true)}${zone.zoneName}"
        } else {
            "${context.buildZonePrefix(true, false, false, true)}${zone.zoneName}"
        }
    }

    override fun toString() = zone.zoneName

    override fun writeToParcel(out: Parcel, flags: Int) {
        stop.writeToParcel(out, flags)
        zone.writeToParcel(out, flags)

        // Each optional time is written as a presence flag of 1 or 0, followed by the value only
        // when the flag is 1; the reader must follow the same order.
        if(startTime != null) {
            out.writeInt(1)
            out.writeLong(startTime)
        } else {
            out.writeInt(0)
        }

        if(endTime != null) {
            out.writeInt(1)
            out.writeLong(endTime)
        } else {
            out.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StopItem> = PickedLocationCreator(4) as Parcelable.Creator<StopItem>

        private fun parseStop(json: JSONObject) = StopSummary(
            key = json.getLong("pk"),
            ownerId = json.getInt("oi"),
            stopId = json.getString("si"),
            stopName = json.getString("sn"),
            stopNameUppercase = json.getString("nu"),
            mn = json.getString("mn"),
            zoneId = json.getString("zi")
        )
    }
}
