/*
 * Leg2 holds one transport leg (a mode, an optional submode, an optional Line2 and optional from
 * and to quay lists) and can be passed through an Android Parcel. writeToParcel writes the fields
 * in a fixed order, and CREATOR reads them back in that same order. Before each nullable nested
 * object it writes an int marker: 0 for null, or 1 followed by that object's own fields.
 */
package app.model.parcel

import android.os.Parcel
import android.os.Parcelable
import app.purchase.ParcelCreator

data class Leg2(
    val mode: String,
    val transportSubmode: String?,
    val line: Line2?,
    val fromQuay: StringList?,
    val toQuay: StringList?
) : Parcelable {
    /**
     * The write order here must match CREATOR exactly. Any field added or reordered on one side
     * shifts every later read on the other.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(mode)
        out.writeString(transportSubmode)
        // The 0/1 marker lets the reader tell a missing line apart from the start of the next
        // field.
        if (line == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            line.writeToParcel(out, flags)
        }
        if (fromQuay == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            fromQuay.writeToParcel(out, flags)
        }
        if (toQuay == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            toQuay.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "LegToApita(mode=$mode, transportSubmode=$transportSubmode, line=$line, fromQuay=$fromQuay, toQuay=$toQuay)"
    }

    companion object {
        /**
         * CREATOR asserts that mode is non-null with !!. A null submode is kept as null.
         */
        @JvmField val CREATOR = ParcelCreator { parcel ->
            Leg2(
                mode = parcel.readString()!!,
                transportSubmode = parcel.readString(),
                line = if (parcel.readInt() == 0) null else Line2.CREATOR.createFromParcel(parcel),
                fromQuay = if (parcel.readInt() == 0) null else StringList.CREATOR.createFromParcel(parcel),
                toQuay = if (parcel.readInt() == 0) null else StringList.CREATOR.createFromParcel(parcel)
            )
        }
    }
}
