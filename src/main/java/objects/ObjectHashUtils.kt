package objects

import android.os.Parcel
import android.os.Parcelable

/**
 * Helpers for reading parcelled collections.
 */
object ObjectHashUtils {
    /**
     * Reads one element with [creator] into [list] and gives the index [step] places on from
     * [index], so a counting loop can drive the reads.
     */
    @JvmStatic
    fun <T> readListItem(creator: Parcelable.Creator<T>, source: Parcel, list: MutableList<T>, index: Int, step: Int): Int {
        list.add(creator.createFromParcel(source))
        return index + step
    }
}
