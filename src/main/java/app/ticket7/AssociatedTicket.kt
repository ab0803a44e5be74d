package app.ticket7

import android.os.Parcel
import android.os.Parcelable
import app.location.model.ZoneItem
import java.util.ArrayList

class AssociatedTicket(
    val timestamp: Long,
    val version: Int,
    val items: ArrayList<ZoneItem>,
    val flags: Int
) : Parcelable {

    /** The id of the ticket this search builds on, kept in [timestamp] (see TicketZoneLoader). */
    val actionId: Long
        get() = timestamp

    /** The number of zones the ticket is valid in, kept in [flags]. */
    fun getZoneCount(): Int = flags

    /** The zones of the ticket, kept in [items]. */
    fun getZones(): ArrayList<ZoneItem> = items

    override fun describeContents() = 0

    /**
     * The write order (timestamp, version, item count, items, flags) must match the read order in
     * CREATOR exactly.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(timestamp)
        out.writeInt(version)
        out.writeInt(items.size)
        items.forEach { item ->
            item.writeToParcel(out, flags)
        }
        // Writes the ticket's own flags field. The flags parameter is only passed on to each item.
        out.writeInt(this.flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AssociatedTicket> = object : Parcelable.Creator<AssociatedTicket> {
            override fun createFromParcel(parcel: Parcel): AssociatedTicket {
                val timestamp = parcel.readLong()
                val version = parcel.readInt()
                // The count written before the items tells the reader how many ZoneItems to read
                // before the trailing flags.
                val count = parcel.readInt()
                val items = ArrayList<ZoneItem>(count)
                repeat(count) { items.add(ZoneItem.CREATOR.createFromParcel(parcel)) }
                return AssociatedTicket(timestamp, version, items, parcel.readInt())
            }

            override fun newArray(size: Int): Array<AssociatedTicket?> = arrayOfNulls(size)
        }
    }
}

/** The number of zones the ticket is valid in (see [AssociatedTicket.getZoneCount]). */
val AssociatedTicket.zoneCount: Int
    get() = getZoneCount()
