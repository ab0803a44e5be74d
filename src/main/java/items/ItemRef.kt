package items

import android.os.Parcel
import android.os.Parcelable
import app.model.parcel.ParcelCreator

/**
 * One cell of a grid: its [row], [column] and running [index]. Cells sort by row, then column,
 * then index, so a sorted set of them reads in grid order. Read back through the creator's
 * fallback branch.
 */
class ItemRef : Parcelable, Comparable<ItemRef> {

    var row: Int = 0
    var column: Int = 0
    var index: Int = 0

    override fun compareTo(other: ItemRef): Int = compareValuesBy(this, other, { it.row }, { it.column }, { it.index })

    override fun equals(other: Any?): Boolean =
        other is ItemRef && row == other.row && column == other.column && index == other.index

    override fun hashCode(): Int = (31 * row + column) * 31 + index

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(row)
        out.writeInt(column)
        out.writeInt(index)
    }

    companion object {
        // Any code the creator does not list falls through to ItemRef.
        @JvmField
        val CREATOR: Parcelable.Creator<ItemRef> = ParcelCreator(29) as Parcelable.Creator<ItemRef>
    }
}
