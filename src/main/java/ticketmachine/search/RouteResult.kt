package ticketmachine.search

import android.os.Bundle
import app.ticket2.TicketWrapper
import app.ticket7.AssociatedTicket
import androidx.core.os.BundleCompat

/** The tickets a ticket-machine route can build on: one search per ticket, and the stored tickets themselves. */
class RouteResult(
    val searches: List<AssociatedTicket>,
    val tickets: List<TicketWrapper>,
) {
    /** The result as [toBundle] wrote it, as a purchase screen gets it back with an activity result. */
    constructor(bundle: Bundle) : this(
        BundleCompat.getParcelableArrayList(bundle, KEY_SEARCHES, AssociatedTicket::class.java) ?: emptyList(),
        bundle.getBundle(KEY_TICKETS)?.let { tickets ->
            (0 until tickets.getInt(KEY_COUNT)).map { TicketWrapper(tickets.getBundle(it.toString()) ?: throw IllegalArgumentException()) }
        } ?: emptyList(),
    )

    /** The searches, as the purchase flow picks the one for its selected ticket among them. */
    val options: List<AssociatedTicket>
        get() = searches

    /** The ids of the tickets the searches build on. */
    val orderIds: List<Long>
        get() = searches.map { it.actionId }

    fun toBundle(): Bundle = Bundle().apply {
        putParcelableArrayList(KEY_SEARCHES, ArrayList(searches))
        putBundle(KEY_TICKETS, Bundle().apply {
            putInt(KEY_COUNT, tickets.size)
            tickets.forEachIndexed { index, ticket -> putBundle(index.toString(), ticket.toBundle()) }
        })
    }

    private companion object {
        const val KEY_SEARCHES = "searches"
        const val KEY_TICKETS = "tickets"
        const val KEY_COUNT = "count"
    }
}
