/*
 * Carries a ticket action, a ValraFen request and the purchase's source through a Parcel, as a
 * purchase request whose product owner is the action's owner.
 */
package app.ticket

import android.os.Parcel
import android.os.Parcelable
import app.model.parcel.ValraFenRequest
import app.purchase.ParcelCreator
import app.ticket2.TicketProduct

class ValraFenPurchaseRequest(
    val action: TicketProduct,
    val valraFenRequest: ValraFenRequest,
    override val source: PurchaseSource,
) : ParcelablePurchaseRequest(action.productOwnerId, source) {
    /** The action bought, under the name the journey loader reads it by. */
    val product: TicketProduct
        get() = action

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, disposition: Int) {
        out.apply {
            action.writeToParcel(out, disposition)
            // The ValraFen request sits between the action and the source name. CREATOR reads them
            // back in exactly this order, so the two must change together.
            valraFenRequest.writeToParcel(out, disposition)
            writeString(source.name)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ValraFenPurchaseRequest> = ParcelCreator {
            // If the source string maps to no source, error throws IllegalStateException and the
            // request is not built.
            ValraFenPurchaseRequest(
                action = it.readParcelableOrThrow(),
                valraFenRequest = it.readParcelableOrThrow(),
                source = it.readString().toPurchaseSource() ?: error("Missing content"),
            )
        }
    }
}
