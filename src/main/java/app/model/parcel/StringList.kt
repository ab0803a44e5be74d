package app.model.parcel

import android.os.Parcel
import android.os.Parcelable
import app.purchase.ParcelCreator

/**
 * A list of strings that travels in a parcel, as a leg's start and end stop are sent on; null
 * when none was given. Read back through the purchase creator's fallback branch.
 */
class StringList(val items: List<String>?) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeStringList(items)
    }

    override fun toString(): String = "StringList(items=$items)"

    companion object {
        // Any code the purchase creator does not list falls through to StringList.
        @JvmField
        val CREATOR: Parcelable.Creator<StringList> = ParcelCreator(29) as Parcelable.Creator<StringList>
    }
}
