package app.status

import app.validity.TicketValidity

/**
 * The state of one ticket at a given time, as the ticket wrapper works it out from its data.
 */
enum class TicketStatus {
    VALID,
    EXPIRED,
    PENDING,
    UNCONFIRMED,
    CANCELLED,
    RECONSTRUCTED;

    /**
     * The validity group the ticket lists under: a pending ticket has not started yet, an
     * unconfirmed one is inside its period while it waits for the server, and an expired,
     * cancelled or reconstructed one is no longer valid.
     */
    fun convert(): TicketValidity = when (this) {
        PENDING -> TicketValidity.BEFORE_VALID
        VALID, UNCONFIRMED -> TicketValidity.VALID
        EXPIRED, CANCELLED, RECONSTRUCTED -> TicketValidity.INVALID
    }
}
