/*
 * Line2 carries a line id and an authority id through an Android Parcel, written as two strings in
 * the order CREATOR reads them back.
 */
package app.model.parcel

import android.os.Parcel
import android.os.Parcelable
import app.purchase.ParcelCreator

data class Line2(val id: String, val authorityId: String): Parcelable
{
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(authorityId)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "LineToApita(id=$id, authorityId=$authorityId)"
    }

    companion object {
        /**
         * Both strings are asserted non-null with !! as they are read.
         */
        @JvmField val CREATOR = ParcelCreator { parcel -> Line2(id = parcel.readString()!!, authorityId = parcel.readString()!!) }
    }
}
