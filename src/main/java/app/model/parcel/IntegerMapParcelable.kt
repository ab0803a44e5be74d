package app.model.parcel

import android.os.Parcel
import android.os.Parcelable

class IntegerMapParcelable(val entries: Map<out Number, Number>): Parcelable {

    /** The map with its keys and values as Ints: a product's valid minutes by number of zones. */
    val minutesByZone: Map<Int, Int>
        get() = entries.entries.associate { it.key.toInt() to it.value.toInt() }

    /** The map itself (see [entries]). */
    val map: Map<out Number, Number>
        get() = entries

    /**
     * The size comes first, then key and value pairs. Both are truncated to Int, so values such as
     * Long or Double lose range or their fraction.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(entries.size)
        entries.forEach {
            out.writeInt(
                    it.key.toInt()
            )
            out.writeInt(
                    it.value.toInt()
            )
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IntegerMapParcelable> = ParcelCreator(4) as Parcelable.Creator<IntegerMapParcelable>
    }

}
