/*
 * Pairs a link URI with its display label and parcels both as strings. CREATOR reads them back in
 * the same order, uri first, and throws on a null string.
 */
package no.calvadex.mobile.reise.model.entur

import android.os.Parcel
import android.os.Parcelable

data class InfoLink(
    val uri: String,
    val label: String,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uri)
        parcel.writeString(label)
    }

    companion object CREATOR : Parcelable.Creator<InfoLink> {
        override fun createFromParcel(parcel: Parcel) = InfoLink(
            parcel.readString()!!,
            parcel.readString()!!,
        )

        override fun newArray(size: Int) = arrayOfNulls<InfoLink>(size)
    }
}
