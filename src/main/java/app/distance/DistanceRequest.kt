/*
 * Holds a finished distance search as a fixed snapshot: the source tab, the ticket model, the
 * from, to and via places, whether all zones are valid, the order type and the legs. It is never
 * zone based, so its ticket area is always null and its zone count always 0, and
 * withPurchaseDetails hands back the same object. writeToParcel writes it in a fixed order, with
 * an int flag before the nullable via place and leg list, so whatever reads the parcel must take
 * the values back in that same order.
 */
package app.distance

import android.os.Parcel
import android.os.Parcelable
import app.location.model.AbstractPickedLocation
import app.location.model.ZoneItem
import app.model.parcel.Leg2 as Leg
import app.order.OrderType
import search.SearchType as SourceTab
import app.ticket.NewPurchaseDetails
import app.ticket2.TicketModel
import app.ticket4.TicketValidAreaDetails
import parcel.ParcelCreator

class DistanceRequest constructor(
    val sourceTab: SourceTab,
    override val action: TicketModel,
    override val fromLocation: AbstractPickedLocation?,
    override val toLocation: AbstractPickedLocation?,
    override val viaLocation: ZoneItem?,
    val isValidAllZones: Boolean,
    val orderType: OrderType,
    val zones: List<Leg>?
) : SearchRequest, Parcelable {
    /**
     * The zone members of SearchRequest have constant answers here, because a distance request
     * carries no zone area.
     */
    override val zoneBased: Boolean
        get() = false
    override val ticketArea: TicketValidAreaDetails?
        get() = null
    override val numberOfZones: Int
        get() = 0

    /** [fromLocation], under the name the distance error handling reads it by. */
    val from: AbstractPickedLocation?
        get() = fromLocation

    /** [toLocation], under the name the distance error handling reads it by. */
    val to: AbstractPickedLocation?
        get() = toLocation

    /**
     * The purchase details are ignored, and the caller gets this same instance back.
     */
    override fun withPurchaseDetails(newPurchaseDetails: NewPurchaseDetails): DistanceRequest {
        return this
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sourceTab.name)
        dest.writeParcelable(action, flags)
        dest.writeParcelable(fromLocation, flags)
        dest.writeParcelable(toLocation, flags)

        // A 1 or 0 flag comes before the via place and the leg list, because writeToParcel cannot
        // be called on null. For example, a null leg list writes just 0, while a list of 2 legs
        // writes 1, then 2, then each leg.
        if (viaLocation == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            viaLocation.writeToParcel(dest, flags)
        }

        dest.writeInt(if (isValidAllZones) 1 else 0)
        dest.writeString(orderType.name)

        if (zones == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(zones.size)

            for (leg in zones) {
                leg.writeToParcel(dest, flags)
            }
        }
    }

    /**
     * The legs in zones are left out of the text, and ticketArea and numberOfZones always print as
     * null and 0.
     */
    override fun toString(): String {
        return "DistanceRequest(sourceTab=$sourceTab, action=$action, fromLocation=$fromLocation, " +
                "toLocation=$toLocation, viaLocation=$viaLocation, isValidAllZones=$isValidAllZones, " +
                "orderType=$orderType, ticketArea=$ticketArea, numberOfZones=$numberOfZones)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DistanceRequest> = ParcelCreator(6) as Parcelable.Creator<DistanceRequest>
    }
}
