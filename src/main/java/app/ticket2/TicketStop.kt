/*
 * Represents one stop as a ticket location: a stop id and name, the id of the zone it lies in, and
 * the action and owner it is bound to. Two stops count as equal when their stopId matches,
 * whatever the other fields hold. A stop travels either as a Parcel carrying all six fields, or as
 * JSON that leaves out the action, which Zone.fromJson fills in from the ticket when reading it
 * back.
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

class TicketStop @JvmOverloads constructor(
    val primaryKey: Long,
    override var action: Int,
    override val ownerId: Int,
    override val stopId: String,
    override val zoneId: String,
    override val stopName: String
) : Parcelable, JsonConvertible, TicketLocation {

    override fun hasValidity(): Boolean {
        return IconLoader.hasValidity(this)
    }

    override fun isValid(): Boolean {
        return ViewFinder.isValid(this)
    }

    /**
     * Only stopId is compared, so stops with the same stop id but different keys, zones or actions
     * are equal; hashCode below must stay in step with this.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (null == o || javaClass != o.javaClass) {
            return false
        }

        val that = o as TicketStop

        return if (!stopId.equals(that.stopId)) {
            false
        } else {
            true
        }
    }

    override fun hashCode(): Int {
        return stopId.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields go out in a fixed order (primaryKey, action, ownerId, then the three strings), and
     * reading the parcel must take them in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(primaryKey)
        dest.writeInt(action)
        dest.writeInt(ownerId)
        dest.writeString(stopId)
        dest.writeString(zoneId)
        dest.writeString(stopName)
    }

    /**
     * The action is not written here, so this JSON form alone cannot restore it.
     */
    override fun toJson(): JSONObject {
        val `object` = JSONObject()

        `object`.put(PRIMARY_KEY, primaryKey)
        `object`.put(OWNER_ID, ownerId)
        `object`.put(STOP_ID, stopId)
        `object`.put(ZONE_ID, zoneId)
        `object`.put(STOP_NAME, stopName)

        return `object`
    }

    /**
     * A stop carries only its zoneId; it never has a zone name.
     */
    override val zoneName: String?
        get() = null

    companion object {
        private val OWNER_ID = "oi"
        private val STOP_ID = "si"
        private val ZONE_ID = "zi"
        private val STOP_NAME = "sn"
        private val PRIMARY_KEY = "pk"

        @JvmField
        val CREATOR: Parcelable.Creator<TicketStop> = ParcelCreator(14)
    }
}
