/*
 * Carries a ticket action, a third-party launcher request and the purchase's source through a
 * Parcel, with the action's owner as product owner.
 */
package app.ticket

import android.os.Parcel
import android.os.Parcelable
import app.purchase.ParcelCreator
import app.ticket2.TicketProduct
import app.model.parcel.ThirdPartyLauncherRequest

class ThirdPartyLauncherPurchaseRequest(
    val action: TicketProduct,
    val thirdPartyLauncherRequest: ThirdPartyLauncherRequest,
    override val source: PurchaseSource,
) : ParcelablePurchaseRequest(action.productOwnerId, source) {
    override fun describeContents(): Int = 0

    /**
     * Written as action, launcher request, then source name; CREATOR reads the same three in the
     * same order, so any change must be made in both places.
     */
    override fun writeToParcel(out: Parcel, disposition: Int) {
        out.apply {
            action.writeToParcel(out, disposition)
            thirdPartyLauncherRequest.writeToParcel(out, disposition)
            writeString(source.name)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ThirdPartyLauncherPurchaseRequest> = ParcelCreator {
            // An unknown or missing source string makes error throw IllegalStateException instead
            // of building the request.
            ThirdPartyLauncherPurchaseRequest(
                action = it.readParcelableOrThrow(),
                thirdPartyLauncherRequest = it.readParcelableOrThrow(),
                source = it.readString().toPurchaseSource() ?: error("Missing content"),
            )
        }
    }
}
