/*
 * Holds a stop id with its position, timestamp and key, and writes them into a Parcel.
 */
package app.ticket2

import android.os.Parcel
import android.os.Parcelable
import app.cloud.ParcelCreator

class StopRecord(@JvmField val primaryKey: Int,
                 @JvmField val position: Int,
                 @JvmField val timestamp: Long,
                 @JvmField val stopId: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes stopId second, ahead of position and timestamp, unlike the constructor order; a
     * reader must follow this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(primaryKey)
            writeString(stopId)
            writeInt(position)
            writeLong(timestamp)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<StopRecord> = ParcelCreator(6)
    }
}
