package ticketmachine.search

import app.ticket2.TicketWrapper
import app.ticket7.AssociatedTicket

/** The tickets a ticket-machine route can build on: one search per ticket, and the stored tickets themselves. */
class RouteResult(
    val searches: List<AssociatedTicket>,
    val tickets: List<TicketWrapper>,
)
