/*
 * Holds one product row that is backed either by a Ticket (status) or by a PickupCode (source),
 * with separate stop and location lists for each case. resolve builds TicketDetails from whichever
 * one is set. Equality and hashing compare the backing objects, the kind and both stop lists, but
 * ignore the location lists.
 */
package app.ticket2

import app.bridge.ReportHelper
import app.data2.ProductKind
import app.products.PriceDef
import app.location.model.LocationItem
import app.location.model.TicketLocation
import app.ticket2.TicketProfile as Stop

/** Purchase data.
  * Either [status] or [source] must be set before calling [resolve]. */
class Purchase : ProductHolder {
    var status: Ticket? = null
    var source: PickupCode? = null

    /** The ticket of a ticket row ([status]); null on a pickup-code row. */
    val ticket: Ticket?
        get() = status

    var kind: ProductKind = ProductKind.PURCHASE_INVALID
    var ticketStops: List<Stop> = emptyList()
    var sourceStops: List<PickupCodeProfile> = emptyList()
    var ticketAlt: List<TicketLocation> = emptyList()
    var ticketDefault: List<TicketLocation> = emptyList()
    var sourceAlt: List<LocationItem> = emptyList()
    var sourceDefault: List<LocationItem> = emptyList()

    /**
     * Tries status first; if it is null, source is used, and with neither set this throws
     * IllegalStateException. Alternative locations are passed unless their list is empty, in which
     * case the defaults are passed.
     */
    fun resolve(actionsAndProducts: ReportHelper, price: PriceDef?): TicketDetails = status?.run {
        createOrder(actionsAndProducts, kind, ticketStops, ticketAlt.ifEmpty { ticketDefault }, price)
    } ?: (source ?: throw IllegalStateException()).run {
        toWrapper(actionsAndProducts, kind, sourceStops, sourceAlt.ifEmpty { sourceDefault }, price)
    }

    /**
     * Gives -1 when neither backing object is set.
     */
    override fun getProductId(): Int = status?.ticketId ?: source?.primaryKey ?: -1

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Purchase
        if (status != other.status) return false
        if (source != other.source) return false
        if (kind != other.kind) return false
        if (ticketStops != other.ticketStops) return false
        if (sourceStops != other.sourceStops) return false
        return true
    }

    /**
     * Hashes the same five fields that equals compares, so equal purchases hash alike.
     */
    override fun hashCode(): Int {
        var result = status?.hashCode() ?: 0
        result = 31 * result + (source?.hashCode() ?: 0)
        result = 31 * result + kind.hashCode()
        result = 31 * result + ticketStops.hashCode()
        result = 31 * result + sourceStops.hashCode()
        return result
    }
}
