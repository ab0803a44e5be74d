package parcel

import android.os.Parcel
import android.os.Parcelable
import android.view.View

/**
 * The saved state of a view that keeps one on/off [flag] after the state of its base class.
 * Read back through CREATOR 0 of this package's creator.
 */
class ParcelFlagHolder : View.BaseSavedState {

    var flag: Boolean = false

    constructor(superState: Parcelable?) : super(superState)

    /** Reads the base state; the creator reads [flag] after it. */
    constructor(source: Parcel) : super(source)

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeByte(if (flag) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelFlagHolder> = ParcelCreator(0) as Parcelable.Creator<ParcelFlagHolder>
    }
}
