package app.ticket.request2

/**
 * The topics an asynchronous server answer can arrive under. A poll waits for a list of them, and
 * each constant's name is the key its content has in the answer's JSON.
 */
enum class PaymentTopic {
    SETTINGS,
    ERROR,
    AVAIL_FOR_RECONSTRUCT,
    RECONSTRUCT,
    MIGRATION_RESULT,
    PICKUP_CODE,
    TICKET,
    PAYMENT_ACTION,
    NEW_PAYMENT_REF,
    ActivatedTicket,
    ActivePickupCode,
    PaymentSelected,
    ErrorPayment
}
