/*
 * Holds one sales interval of a zone: zone id, sequence, active flag and optional start and end
 * times, written to a parcel in that order.
 */
package app.products

import android.os.Parcel
import android.os.Parcelable
import app.model.parcel.ParcelCreator
import java.time.LocalDateTime

class SalesInterval(
    val zoneId: Int,
    val sequence: Int,
    val active: Boolean,
    val validFrom: LocalDateTime?,
    val validTo: LocalDateTime?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with (out) {
            writeInt(zoneId)
            writeInt(sequence)
            writeInt(if (active) 1 else 0)
            // Either time may be null; LocalDateTime is Serializable.
            writeSerializable(validFrom)
            writeSerializable(validTo)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SalesInterval> = ParcelCreator(17) as Parcelable.Creator<SalesInterval>
    }
}
