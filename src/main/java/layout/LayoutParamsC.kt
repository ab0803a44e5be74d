package layout

import android.os.Parcel
import android.os.Parcelable
import app.model.parcel.ParcelCreator

/**
 * The saved position of a flexible layout: the [start] item it was anchored at and the [end]
 * offset of that anchor. Read back through CREATOR 8.
 */
class LayoutParamsC : Parcelable {

    var start: Int = 0
    var end: Int = 0

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(start)
        out.writeInt(end)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LayoutParamsC> = ParcelCreator(8) as Parcelable.Creator<LayoutParamsC>
    }
}
