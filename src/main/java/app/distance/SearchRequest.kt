package app.distance

import android.os.Bundle
import android.os.Parcelable
import app.location.model.AbstractPickedLocation
import app.ticket.NewPurchaseDetails
import app.ticket2.TicketModel
import app.ticket4.TicketValidAreaDetails
import zone.RouteZoneType

/**
 * A route for a ticket purchase as the traveller set it up (stops, zones or a found journey): the
 * ticket action, the picked ends and what zones they give. It travels in bundles under [KEY].
 */
interface SearchRequest : Parcelable {
    val action: TicketModel
    val fromLocation: AbstractPickedLocation?
    val toLocation: AbstractPickedLocation?
    val viaLocation: AbstractPickedLocation?
    val zoneBased: Boolean
    val ticketArea: TicketValidAreaDetails?
    val numberOfZones: Int

    /** The route fixed for the purchase [newPurchaseDetails] describes. */
    fun withPurchaseDetails(newPurchaseDetails: NewPurchaseDetails): DistanceRequest

    /** The price request for the purchase [newPurchaseDetails] describes: the same fixed route. */
    fun toPriceRequest(newPurchaseDetails: NewPurchaseDetails): DistanceRequest = withPurchaseDetails(newPurchaseDetails)

    /** Where the route starts: the picked from location, in the call form the route card reads. */
    fun origin(): AbstractPickedLocation? = fromLocation

    /** Where the route ends: the picked to location, in the call form the route card reads. */
    fun destination(): AbstractPickedLocation? = toLocation

    /** The number of zones of the route, in the call form the confirmation screen uses. */
    fun zoneCount(): Int = numberOfZones

    /** How the route's zones are laid out (see [RouteZoneType]); null when it has no zones. */
    fun zoneType(): RouteZoneType? = ticketArea?.zoneType?.let { RouteZoneType.of(it) }

    /**
     * The zones of the route as a summary the purchase may adjust: a copy of [ticketArea], so the
     * adjustments leave the route itself (and the purchase's equality) unchanged.
     */
    fun zoneSummary(): TicketValidAreaDetails? = ticketArea?.copy()

    companion object {
        const val KEY = "q9.b"

        /** The request put in [bundle] under [KEY], or null. */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun read(bundle: Bundle): SearchRequest? = bundle.getParcelable(KEY)
    }
}
