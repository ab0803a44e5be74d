package app.ticket.view

/** The ticket countdown view under the name the flipper runner uses for it. */
typealias FlipperController = countdown.TicketCountdownView
