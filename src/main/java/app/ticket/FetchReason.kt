package app.ticket

/**
 * Why tickets are fetched from the server; it goes with the update request and into its log
 * line, and a few reasons (confirming a received ticket or pickup code) change how the result is
 * handled.
 */
enum class FetchReason {
    CONFIRM_RECEIVED_TICKET,
    CONFIRM_PICKUP_CODE,
    RESTORE,
    MIGRATED_TICKETS,
    UPDATE_TICKET_ON_VIEW_CREATED,
    UPDATE_TICKET_FROM_FCM,
    SCHEDULED_DAILY_UPDATE,

    /** An action on the ticket (a cancel, a change of its start) changed it on the server. */
    TICKET_ACTION
}
