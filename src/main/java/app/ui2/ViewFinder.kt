package app.ui2

import app.location.model.TicketLocation

/**
 * The checks a ticket's valid-area locations share.
 */
object ViewFinder {
    /** Whether [location] can stand in a ticket's valid area: it has a zone and a ticket action. */
    @JvmStatic
    fun isValid(location: TicketLocation): Boolean = location.hasValidity() && location.action != 0
}
