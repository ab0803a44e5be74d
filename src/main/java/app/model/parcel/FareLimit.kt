package app.model.parcel

import android.os.Parcel
import android.os.Parcelable
import app.purchase.ParcelCreator

/**
 * The fare limit the user may set: the lowest and highest amount, the step between the amounts
 * offered, and the amount set.
 */
class FareLimit(
    val minScore: Int,
    val maxScore: Int,
    val intervalDays: Int,
    val minPriceLimit: Int,
) : Parcelable {
    // The seek bar and the save request read the same values under these names.
    val min: Int get() = minScore
    val max: Int get() = maxScore
    val step: Int get() = intervalDays
    val value: Int get() = minPriceLimit

    override fun describeContents(): Int = 0

    /** Four ints in constructor order, as creator 26 of app.purchase.ParcelCreator reads them. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(minScore)
        dest.writeInt(maxScore)
        dest.writeInt(intervalDays)
        dest.writeInt(minPriceLimit)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<FareLimit> = ParcelCreator(26) as Parcelable.Creator<FareLimit>
    }
}
