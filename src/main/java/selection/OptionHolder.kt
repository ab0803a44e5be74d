package selection

import android.os.Parcel
import android.os.Parcelable
import parcel.ParcelCreator

/**
 * One selectable option: its [id] and [name], two optional numbers and an optional list of ids
 * of the [items] it covers. Read back through the fallback branch of parcel.ParcelCreator.
 */
class OptionHolder(
    val id: Int,
    val name: String?,
    val first: Int?,
    val second: Int?,
    val items: List<Int>?
) : Parcelable {

    override fun describeContents(): Int = 0

    /** Each optional value has a 0/1 presence flag in front, as the creator reads it. */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
        writeOptional(out, first)
        writeOptional(out, second)
        if (items == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(items.size)
            items.forEach { out.writeInt(it) }
        }
    }

    private fun writeOptional(out: Parcel, value: Int?) {
        if (value == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(value)
        }
    }

    companion object {
        // Any code parcel.ParcelCreator does not list falls through to OptionHolder.
        @JvmField
        val CREATOR: Parcelable.Creator<OptionHolder> = ParcelCreator(10) as Parcelable.Creator<OptionHolder>
    }
}
