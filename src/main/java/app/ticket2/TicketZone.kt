/*
 * Represents one fare zone as a ticket location: a zone id and name, bound to an action and owner,
 * with no stop fields. Two zones count as equal when their zoneId matches, whatever the other
 * fields hold. A zone travels either as a Parcel carrying all five fields, or as JSON that leaves
 * out the action, which Zone.fromJson takes from the ticket when reading it back.
 */
package app.ticket2

import android.os.Parcel
import android.os.Parcelable
import app.cloud.ParcelCreator
import app.concurrency.IconLoader
import app.location.model.TicketLocation
import app.model.parcel.JsonConvertible
import app.ui2.ViewFinder
import org.json.JSONObject

class TicketZone @JvmOverloads constructor(
    val primaryKey: Long,
    override val zoneId: String,
    override var action: Int,
    override val ownerId: Int,
    /**
     * The name of the zone
     */
    override val zoneName: String
) : Parcelable, JsonConvertible, TicketLocation {

    /**
     * A zone location has neither a stop id nor a stop name, so both read as null.
     */
    override val stopId: String?
        get() = null

    override val stopName: String?
        get() = null

    override fun hasValidity(): Boolean {
        return IconLoader.hasValidity(this)
    }

    override fun isValid(): Boolean {
        return ViewFinder.isValid(this)
    }

    /**
     * Only zoneId is compared, so zones with different keys, owners or actions still count as
     * equal; hashCode must agree with this.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (null == o || javaClass != o.javaClass) {
            return false
        }

        val that = o as TicketZone

        return if (!zoneId.equals(that.zoneId)) {
            false
        } else true
    }

    override fun hashCode(): Int {
        return zoneId.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The parcel holds primaryKey, action, ownerId, zoneId, zoneName in this order, and a reader
     * must follow the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(primaryKey)
        dest.writeInt(action)
        dest.writeInt(ownerId)
        dest.writeString(zoneId)
        dest.writeString(zoneName)
    }

    /**
     * The action is left out of the JSON, so reading it back needs the action supplied separately.
     */
    override fun toJson(): JSONObject {
        val `object` = JSONObject()

        `object`.put(PRIMARY_KEY, primaryKey)
        `object`.put(OWNER_ID, ownerId)
        `object`.put(ZONE_ID, zoneId)
        `object`.put(ZONE_NAME, zoneName)

        return `object`
    }

    companion object {
        private val ZONE_NAME = "zn"
        private val OWNER_ID = "oi"
        private val ZONE_ID = "zi"
        private val PRIMARY_KEY = "pk"

        @JvmField
        val CREATOR: Parcelable.Creator<TicketZone> = ParcelCreator(15)
    }
}
