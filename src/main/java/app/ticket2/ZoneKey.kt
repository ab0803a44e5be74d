/*
 * Holds an action, an owner, a start time and a zone id, and passes them between components as a
 * Parcel.
 */
package app.ticket2

import android.os.Parcel
import android.os.Parcelable
import app.cloud.ParcelCreator

class ZoneKey(
    val action: Int, val ownerId: Int, val validFrom: Long, val zoneId: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order (action, zoneId, validFrom, ownerId) differs from the constructor's order,
     * and reading must follow this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(action)
        dest.writeString(zoneId)
        dest.writeLong(validFrom)
        dest.writeInt(ownerId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ZoneKey> = ParcelCreator(17)
    }
}
