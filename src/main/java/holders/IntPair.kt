package holders

import android.os.Parcel
import android.os.Parcelable
import parcel.ParcelCreator

/**
 * A saved list anchor: two ints and a flag. Written in the order parcel.ParcelCreator type 2
 * reads it back.
 */
class IntPair : Parcelable {
    var first: Int = 0
    var second: Int = 0
    var isFirst: Boolean = false

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(first)
        dest.writeInt(second)
        dest.writeInt(if (isFirst) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Any?> = ParcelCreator(2)
    }
}
