package app.purchase

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import no.calvadex.mobile.R

/**
 * What a purchase sheet sells: a ticket for the traveller's own use, or a pickup code to be
 * handed on.
 */
enum class PurchaseType(
    /** The title of a purchase sheet that sells this type. */
    @StringRes val toolbarTitleId: Int,
) : Parcelable {
    TICKET(R.string.buy_new_ticket),
    PICKUP_CODE(R.string.buy_new_pickup_code);

    override fun describeContents(): Int = 0

    // Written by name; the shared creator reads it back with valueOf.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR = ParcelCreator(3) as Parcelable.Creator<PurchaseType>
    }
}
