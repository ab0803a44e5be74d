package app.ticket.list

/** The ticket list's adapter, under the name its header reads it by (see [PurchaseAdapter]). */
typealias TicketListAdapter = PurchaseAdapter
