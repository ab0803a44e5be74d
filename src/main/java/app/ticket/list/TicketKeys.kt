package app.ticket.list

import app.ticket2.ProductHolder
import app.ticket2.TicketDetails

/** The stored ticket or pickup code a list row shows (see [TicketDetails.getProduct]). */
val TicketDetails.order: ProductHolder
    get() = product

/** The stored row's id, which tells two list rows of the same kind apart. */
val ProductHolder.id: Int
    get() = productId
