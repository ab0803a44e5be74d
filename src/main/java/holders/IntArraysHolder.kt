package holders

import android.os.Parcel
import android.os.Parcelable
import parcel.ParcelCreator

/**
 * Saved layout state: two ints, two counted int arrays, three flags and a list of
 * [IntArrayHolder] items. Written in the order parcel.ParcelCreator type 4 reads it back; each
 * array follows its count only when the count is positive.
 */
class IntArraysHolder : Parcelable {
    var first: Int = 0
    var second: Int = 0
    var count: Int = 0
    var ids: IntArray? = null
    var otherCount: Int = 0
    var otherIds: IntArray? = null
    var firstFlag: Boolean = false
    var secondFlag: Boolean = false
    var thirdFlag: Boolean = false
    var items: List<*>? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(first)
        dest.writeInt(second)
        dest.writeInt(count)
        if (count > 0) {
            dest.writeIntArray(ids)
        }
        dest.writeInt(otherCount)
        if (otherCount > 0) {
            dest.writeIntArray(otherIds)
        }
        dest.writeInt(if (firstFlag) 1 else 0)
        dest.writeInt(if (secondFlag) 1 else 0)
        dest.writeInt(if (thirdFlag) 1 else 0)
        dest.writeList(items)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Any?> = ParcelCreator(4)
    }
}
