package app.ticket

/**
 * What the traveller may do with a pickup code: share or cancel an unused one, or buy the same
 * again.
 */
enum class TicketAction {
    SHARE,
    CANCEL,
    REPEAT_PURCHASE,
}
