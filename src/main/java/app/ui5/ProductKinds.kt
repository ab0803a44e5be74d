package app.ui5

import app.ticket2.ProductHolder
import app.ticket2.Ticket

/** Whether the product is a carnet: a ticket with a carnet of trips ([Ticket.isCarnet]). */
internal fun ProductHolder.isCarnet(): Boolean = (this as? Ticket)?.isCarnet ?: false
