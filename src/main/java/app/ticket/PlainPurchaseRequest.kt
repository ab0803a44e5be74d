/*
 * Carries a ticket action and the purchase's source through a Parcel, as a purchase request whose
 * product owner is taken from the action.
 */
package app.ticket

import android.os.Parcel
import android.os.Parcelable
import app.purchase.ParcelCreator
import app.ticket2.TicketProduct

class PlainPurchaseRequest(
    val action: TicketProduct,
    override val source: PurchaseSource,
) : ParcelablePurchaseRequest(action.productOwnerId, source) {

    /** The action bought, under the name the journey loader reads it by. */
    val product: TicketProduct
        get() = action

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, disposition: Int) {
        out.apply {
            // The action must go first and the source name second, matching the order in which
            // CREATOR reads them back.
            action.writeToParcel(out,disposition)
            writeString(source.name)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlainPurchaseRequest> = ParcelCreator {
            // A source string that maps to no source makes error throw IllegalStateException, so
            // nothing is built.
            PlainPurchaseRequest(
                action = it.readParcelableOrThrow(),
                source = it.readString().toPurchaseSource() ?: error("Missing content"),
            )
        }
    }
}
