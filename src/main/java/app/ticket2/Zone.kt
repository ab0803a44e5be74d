package app.ticket2

import android.os.Parcel
import android.os.Parcelable
import app.cloud.ParcelCreator
import app.concurrency.IconLoader
import app.location.model.ZoneLocationItem as LocationItem
import app.location.model.TicketLocation
import app.model.parcel.JsonConvertible
import org.json.JSONObject

/**
 * A zone list item that also keeps an uppercase name.
 */
class Zone : Parcelable, JsonConvertible, LocationItem {
    val primaryKey: Long
    override val ownerId: Int

    override val zoneId: String
    override val zoneName: String
    private val zoneNameUppercase: String

    /** The zone's id (see [zoneId]). */
    val id: String
        get() = zoneId

    /** The zone's name (see [zoneName]), the text the zone search matches. */
    val name: String
        get() = zoneName

    override val stopId: String?
        get() = null

    override val stopName: String?
        get() = null

    override fun hasValidity(): Boolean {
        return IconLoader.hasValidity(this)
    }

    constructor(
        primaryKey: Long,
        ownerId: Int,
        zoneId: String,
        zoneName: String,
        zoneNameUppercase: String
    ) {
        this.primaryKey = primaryKey
        this.ownerId = ownerId
        this.zoneId = zoneId
        this.zoneName = zoneName
        this.zoneNameUppercase = zoneNameUppercase
    }

    /**
     * Creates a zone from its JSON form.
     */
    constructor(`object`: JSONObject) {
        // zoneNameUppercase is filled from the same zn key as zoneName, because toJson never
        // writes an uppercase value.
        primaryKey = `object`.getLong(PRIMARY_KEY)
        ownerId = `object`.getInt(OWNER_ID)
        zoneId = `object`.getString(ZONE_ID)
        zoneName = `object`.getString(ZONE_NAME)
        zoneNameUppercase = `object`.getString(ZONE_NAME)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Unlike toJson, the parcel keeps zoneNameUppercase; the order must match what the CREATOR
     * reads.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(primaryKey)
        dest.writeInt(ownerId)
        dest.writeString(zoneId)
        dest.writeString(zoneName)
        dest.writeString(zoneNameUppercase)
    }

    /**
     * zoneNameUppercase is not written here, so a JSON round trip copies zoneName into it.
     */
    override fun toJson(): JSONObject {
        val `object` = JSONObject()

        `object`.put(PRIMARY_KEY, primaryKey)
        `object`.put(OWNER_ID, ownerId)
        `object`.put(ZONE_ID, zoneId)
        `object`.put(ZONE_NAME, zoneName)

        return `object`
    }

    override fun toString(): String {
        return "Zone(primaryKey=" +
                "$primaryKey, ownerId=$ownerId, zoneId='$zoneId', zoneName='$zoneName', " +
                "zoneNameUppercase='$zoneNameUppercase')"
    }

    companion object {
        private val ZONE_NAME = "zn"
        private val ZONE_ID = "zi"
        private val OWNER_ID = "oi"
        private val PRIMARY_KEY = "pk"

        @JvmField
        val CREATOR: Parcelable.Creator<Zone> = ParcelCreator(16)

        /**
         * A location of the secure ticket [raw] from its JSON form: a zone ([TicketZone]) when the
         * ticket's entries carry zone names ([isZone]), else a stop ([TicketStop]). Either is bound
         * to the ticket's action, which the ticket keeps as its zone id.
         */
        @JvmStatic
        fun fromJson(json: JSONObject, raw: SecureTicketRaw, isZone: Boolean): TicketLocation {
            val action = raw.ticket.zoneId
            return if (isZone) {
                TicketZone(json.optLong(PRIMARY_KEY), json.getString(ZONE_ID), action, json.getInt(OWNER_ID), json.getString(ZONE_NAME))
            } else {
                TicketStop(json.optLong(PRIMARY_KEY), action, json.getInt(OWNER_ID), json.getString("si"), json.getString(ZONE_ID), json.getString("sn"))
            }
        }
    }
}
