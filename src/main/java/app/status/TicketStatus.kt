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

    /**
     * How the ticket summary panel titles a ticket in this state: by the state's own text while it
     * is valid, pending or unconfirmed, else (ENDED) by its product or, unconfirmed by the
     * server, by the state's text.
     */
    fun displayState(): DisplayState = when (this) {
        VALID -> DisplayState.VALID
        PENDING -> DisplayState.PENDING
        UNCONFIRMED -> DisplayState.UNCONFIRMED
        EXPIRED, CANCELLED, RECONSTRUCTED -> DisplayState.ENDED
    }

    /** The ticket summary panel's title kinds, in the order it branches on them. */
    enum class DisplayState { VALID, PENDING, UNCONFIRMED, ENDED }

    /**
     * The string resource naming this state, the texts the ticket summary panel shows for its
     * states.
     */
    val label: Int
        get() = when (this) {
            VALID -> 2131952690
            PENDING -> 2131952691
            UNCONFIRMED -> 2131952961
            CANCELLED -> 2131951753
            RECONSTRUCTED -> 2131952783
            EXPIRED -> 2131952959
        }

    /**
     * The SQL condition on the tickets table for this state, as the purchase list filters by it:
     * that of the validity group the state lists under ([convert]).
     */
    val selection: String
        get() = convert().selection
}
