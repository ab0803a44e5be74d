package extensions

import app.status.TicketStatus
import app.ticket2.TicketWrapper

/** The ticket's status now, by the device clock. */
fun TicketWrapper.getStatus(): TicketStatus = getStateAt(System.currentTimeMillis())
