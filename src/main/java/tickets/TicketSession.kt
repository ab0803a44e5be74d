package tickets

import app.ticket2.ValidatedTicket

/**
 * What the ticket screen does with the first ticket its load delivers (later ones only redraw the
 * screen).
 */
typealias TicketSession = (ValidatedTicket) -> Unit
