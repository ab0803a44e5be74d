package app.products

import android.os.Parcel
import android.os.Parcelable
import app.model.parcel.ParcelCreator

class IntegerList(
    val ids: List<Int>
) : Parcelable {
    /** The same ids, as the zone types a product's route may be priced by (its modules). */
    val allowedZoneTypes: List<Int>
        get() = ids

    /** The same ids, as the ticket's price types (distance types) read them. */
    val types: List<Int>
        get() = ids

    /** The same ids, as the ticket machine reads them. */
    val items: List<Int>
        get() = ids

    /**
     * The same ids, as the purchase form's card modules in the order it shows them (1 the route
     * card, 2 the travellers, 3 the product); empty for an action without the form.
     */
    val order: List<Int>
        get() = ids

    /** Whether the purchase form of the action has card module [id]. */
    fun isEnabled(id: Int): Boolean = id in ids
    /** The same ids, as the parts a purchase is configured with (see TicketModel.productConfig). */
    val propertyFilter: List<Int>
        get() = ids

    /** Whether the part [property] is among the ids. */
    fun hasProperty(property: Int): Boolean = property in ids

    /** Whether [flag] is among the ids (a price type the price carries). */
    fun hasFlag(flag: Int): Boolean = flag in ids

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
