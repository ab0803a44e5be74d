/*
 * Holds a saved departure (stop, quay, line, front text, public code, transport mode and colour)
 * and carries it between Android components as a Parcel. writeToParcel writes the fields in a
 * fixed order, and CREATOR rebuilds the object in that same order.
 */
package no.calvadex.mobile.reise.model.entur

import android.os.Parcel
import android.os.Parcelable

data class FavoriteDeparture(
    val stopId: String,
    val fromStopName: String,
    val quayId: String,
    val lineId: String,
    val frontText: String,
    val publicCode: String,
    val transportMode: Int,
    val color: Int,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(stopId)
        parcel.writeString(fromStopName)
        parcel.writeString(quayId)
        parcel.writeString(lineId)
        parcel.writeString(frontText)
        parcel.writeString(publicCode)
        parcel.writeInt(transportMode)
        parcel.writeInt(color)
    }

    companion object CREATOR : Parcelable.Creator<FavoriteDeparture> {
        /**
         * Reads must mirror writeToParcel exactly: six strings, then two ints. A null string
         * throws at the non-null assertion.
         */
        override fun createFromParcel(parcel: Parcel) = FavoriteDeparture(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
        )

        override fun newArray(size: Int) = arrayOfNulls<FavoriteDeparture>(size)
    }
}
