package app.widget

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.location.model.PickedLocationCreator

/**
 * The saved state of a view that keeps one optional whole number besides its base state; in a
 * parcel the value follows the base state.
 */
class IntegerSavedState : View.BaseSavedState {
    var savedValue: Int? = null

    constructor(superState: Parcelable?) : super(superState)

    /** Reads the base state; the creator then reads [savedValue] after it. */
    constructor(source: Parcel) : super(source)

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeValue(savedValue)
    }

    companion object {
        /** The shared creator picks this class by the number 25. */
        @JvmField
        val CREATOR = PickedLocationCreator(25)
    }
}
