package items

import android.os.Parcel
import android.os.Parcelable
import app.model.parcel.ParcelCreator
import java.util.TreeSet

/**
 * A selection of grid cells: the [start] and [end] cells it was drawn between, the cells of the
 * [first] and [second] selection, and the cells only the first one holds ([difference]). Read
 * back through CREATOR 28, which rebuilds the difference from the two sets.
 */
class ItemSets(val mode: Int) : Parcelable {

    var start: ItemRef? = null
    var end: ItemRef? = null
    var first: TreeSet<ItemRef> = TreeSet()
    var second: TreeSet<ItemRef> = TreeSet()
    var difference: TreeSet<ItemRef> = TreeSet()

    override fun describeContents(): Int = 0

    /** The difference is not written, as the creator computes it again. */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(start, flags)
        out.writeParcelable(end, flags)
        out.writeTypedArray(first.toTypedArray(), flags)
        out.writeTypedArray(second.toTypedArray(), flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemSets> = ParcelCreator(28) as Parcelable.Creator<ItemSets>
    }
}
