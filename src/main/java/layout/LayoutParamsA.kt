package layout

import android.os.Parcel
import android.os.Parcelable
import android.view.ViewGroup
import app.model.parcel.ParcelCreator

/**
 * Margin layout params of a flexible item: its [order] among its siblings, how much it grows
 * ([weight]) and shrinks ([scale]), its own alignment ([gravity]), its base size as a fraction of
 * the parent ([aspect], -1 for none), its size bounds, and whether it starts a new line
 * ([wrapContent]). They survive in a parcel through CREATOR 6.
 */
class LayoutParamsA(width: Int, height: Int) : ViewGroup.MarginLayoutParams(width, height), Parcelable {

    var order: Int = 1
    var weight: Float = 0.0f
    var scale: Float = 1.0f
    var gravity: Int = -1
    var aspect: Float = -1.0f
    var minWidth: Int = -1
    var minHeight: Int = -1
    var maxWidth: Int = 16777215
    var maxHeight: Int = 16777215
    var wrapContent: Boolean = false

    override fun describeContents(): Int = 0

    /** The order CREATOR 6 reads back: the item fields, then the margins, height and width. */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(order)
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
        val CREATOR: Parcelable.Creator<LayoutParamsA> = ParcelCreator(6) as Parcelable.Creator<LayoutParamsA>
    }
}
