package app.products

import android.os.Parcel
import android.os.Parcelable
import app.model.parcel.ParcelCreator

/**
 * Price of a product.
 *
 * @param priceCent price in cents
 * @param discountPriceCent discount price in cents or null
 */
data class PriceDef (
    val priceCent: Int,
    val discountPriceCent: Int?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with (out) {
            writeInt(priceCent)
            // A flag int comes first, 0 for null and 1 for present, so the reader knows whether a
            // discount int follows.
            if (discountPriceCent == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(discountPriceCent)
            }
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PriceDef> = ParcelCreator(16) as Parcelable.Creator<PriceDef>
    }
}
