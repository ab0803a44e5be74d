package app.keys

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.purchase.ParcelCreator

/**
 * The saved state of a view: the state of its base class followed by one int [value]. Read back
 * through CREATOR 12 of the purchase creator.
 */
class KeyDescription : View.BaseSavedState {

    var value: Int = 0

    constructor(superState: Parcelable?) : super(superState)

    /** Reads the base state; the creator reads [value] after it. */
    constructor(parcel: Parcel) : super(parcel)

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeInt(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KeyDescription> = ParcelCreator(12) as Parcelable.Creator<KeyDescription>
    }
}
