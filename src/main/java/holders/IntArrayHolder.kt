package holders

import android.os.Parcel
import android.os.Parcelable
import parcel.ParcelCreator

/**
 * Two ints, a flag and an optional int array. Written in the order parcel.ParcelCreator type 3
 * reads it back: the array's length comes first, and the array itself only when it has elements.
 */
class IntArrayHolder : Parcelable {
    var first: Int = 0
    var second: Int = 0
    var isFlag: Boolean = false
    var ids: IntArray? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(first)
        dest.writeInt(second)
        dest.writeInt(if (isFlag) 1 else 0)
        val array = ids
        dest.writeInt(array?.size ?: 0)
        if (array != null && array.isNotEmpty()) {
            dest.writeIntArray(array)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Any?> = ParcelCreator(3)
    }
}
