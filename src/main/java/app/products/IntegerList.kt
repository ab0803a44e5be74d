package app.products

import android.os.Parcel
import android.os.Parcelable
import app.model.parcel.ParcelCreator

class IntegerList(
    val ids: List<Int>
) : Parcelable {
    /** The ids as the product's distance types (the types a purchase can be made for). */
    val types: List<Int>
        get() = ids

    fun hasFirstId(i: Int): Boolean {
        return ids.firstOrNull() == i
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            // Size is written before the elements so a reader knows how many ints follow; an empty
            // list writes only 0.
            writeInt(ids.size)
            ids.forEach {
                writeInt(it)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IntegerList> = ParcelCreator(15) as Parcelable.Creator<IntegerList>
    }
}
