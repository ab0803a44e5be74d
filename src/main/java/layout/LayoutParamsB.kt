package layout

import android.os.Parcel
import android.os.Parcelable
import android.view.ViewGroup
import app.model.parcel.ParcelCreator

/**
 * The same flexible item params as [LayoutParamsA] without the order, for a layout that keeps
 * its items in adapter order. They survive in a parcel through CREATOR 7.
 */
class LayoutParamsB(width: Int, height: Int) : ViewGroup.MarginLayoutParams(width, height), Parcelable {

    var weight: Float = 0.0f
    var scale: Float = 1.0f
    var gravity: Int = -1
    var aspect: Float = -1.0f
    var minWidth: Int = 0
    var minHeight: Int = 0
    var maxWidth: Int = 16777215
    var maxHeight: Int = 16777215
    var wrapContent: Boolean = false

    override fun describeContents(): Int = 0

    /** The order CREATOR 7 reads back: the item fields, then the margins, height and width. */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeFloat(weight)
        out.writeFloat(scale)
        out.writeInt(gravity)
        out.writeFloat(aspect)
        out.writeInt(minWidth)
        out.writeInt(minHeight)
        out.writeInt(maxWidth)
        out.writeInt(maxHeight)
        out.writeByte(if (wrapContent) 1 else 0)
        out.writeInt(bottomMargin)
        out.writeInt(leftMargin)
        out.writeInt(rightMargin)
        out.writeInt(topMargin)
        out.writeInt(height)
        out.writeInt(width)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LayoutParamsB> = ParcelCreator(7) as Parcelable.Creator<LayoutParamsB>
    }
}
