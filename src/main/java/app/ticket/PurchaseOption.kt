package app.ticket

/**
 * What the traveller may do with a ticket at a given moment; the ticket card shows one button for
 * each option offered.
 */
enum class PurchaseOption {
    CANCEL,
    SET_EXPIRATION_DATE,
    CHANGE_START_DATE,
    START_NOW,
    CHANGE_ZONES,
    ADDITIONAL_TICKET,
    REPEAT_PURCHASE,
}
