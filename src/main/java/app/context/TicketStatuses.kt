package app.context

import app.status.TicketStatus
import app.ticket2.TicketWrapper

/** The ticket's state now (see [TicketWrapper.getStateAt]). */
fun TicketWrapper.ticketStatus(): TicketStatus = getStateAt(System.currentTimeMillis())
