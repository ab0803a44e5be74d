package payment2

import android.os.Parcel
import android.os.Parcelable
import app.location.model.PickedLocationCreator

/**
 * Only card defaults to true; the other flags default to false.
 */
class PaymentFlags(
    val roundTrip: Boolean = false,
    val oneWay: Boolean = false,
    val cash: Boolean = false,
    val card: Boolean = true
) : Parcelable {

    /**
     * The compiled form of the call with defaults: each bit of [defaults] (1 roundTrip, 2 oneWay,
     * 4 cash, 8 card) leaves that flag at its default; card is never given in this form.
     */
    constructor(defaults: Int, roundTrip: Boolean, oneWay: Boolean, cash: Boolean) : this(
        roundTrip = if (defaults and 1 != 0) false else roundTrip,
        oneWay = if (defaults and 2 != 0) false else oneWay,
        cash = if (defaults and 4 != 0) false else cash,
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Flags are written as 1 or 0 in constructor order, and CREATOR must read them in the same
     * order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(if (roundTrip) 1 else 0)
            writeInt(if (oneWay) 1 else 0)
            writeInt(if (cash) 1 else 0)
            writeInt(if (card) 1 else 0)
        }
    }

    /**
     * The shared creator picks this class by the number 16.
     */
    companion object {
        @JvmField
        val CREATOR = PickedLocationCreator(16)
    }
}
