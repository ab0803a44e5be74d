/*
 * Holds a zone search built from an ordered list of places together with an area that is already
 * worked out, so it is always zone based and takes its zone count from that area. The first place
 * is the from place and the last is the to place, and the middle one is the via place only when
 * there are exactly 3. withPurchaseDetails turns it into a zones-tab DistanceRequest, and
 * writeToParcel stores the places, the area, the model and the optional result.
 */
package app.distance

import android.os.Parcel
import android.os.Parcelable
import app.location.model.AbstractPickedLocation
import app.location.model.zone
import app.ticket.NewPurchaseDetails
import search.SearchType as SourceTab
import app.ticket2.TicketProduct
import app.ticket4.TicketValidAreaDetails
import parcel.ParcelCreator
import ticketmachine.model.DistanceResult

class ZoneSearch(
    private val locations: List<AbstractPickedLocation>,
    override val ticketArea: TicketValidAreaDetails,
    override val action: TicketProduct,
    val searchResult: DistanceResult?
) : SearchRequest, Parcelable {
    override val zoneBased: Boolean
        get() = true
    /**
     * These values are fixed at construction. An empty list gives null for all three, and a single
     * place is both from and to. With 4 or more places, the places between the ends are not used
     * as the via.
     */
    override val fromLocation: AbstractPickedLocation? = locations.firstOrNull()
    override val viaLocation: AbstractPickedLocation? = if (locations.size == 3) locations[1] else null
    override val toLocation: AbstractPickedLocation? = locations.lastOrNull()
    override val numberOfZones: Int = ticketArea.numberOfZones


    override fun withPurchaseDetails(newPurchaseDetails: NewPurchaseDetails): DistanceRequest {
        val orderType = newPurchaseDetails.ticketType
        // When the area is valid for all zones, the request carries no places. Otherwise it
        // carries the two ends and the via place's zone.
        return if (ticketArea.isValidAllZones) {
            DistanceRequest(
                SourceTab.ZONES,
                action,
                null,
                null,
                null,
                true,
                orderType,
                null
            )
        } else {
            DistanceRequest(
                SourceTab.ZONES,
                action,
                fromLocation,
                toLocation,
                viaLocation?.zone,
                false,
                orderType,
                null
            )
        }
    }

    override fun describeContents() = 0

    /**
     * The place count comes first, so the reader knows how many places follow, and a 1 or 0 flag
     * marks whether a search result is present. The from, via and to values are not written,
     * because they come from the place list.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(locations.size)
        val iterator = locations.iterator()
        while (iterator.hasNext()) {
            parcel.writeParcelable(iterator.next() as Parcelable?, flags)
        }
        ticketArea.writeToParcel(parcel, flags)
        action.writeToParcel(parcel, flags)
        if (searchResult == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            searchResult.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ZoneSearch> = ParcelCreator(8) as Parcelable.Creator<ZoneSearch>
    }
}
