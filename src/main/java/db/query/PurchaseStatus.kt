package db.query

/**
 * Which kind of purchase a [PurchaseDbQuery] reads: tickets only or pickup codes only; a query
 * with no state reads both.
 */
enum class PurchaseStatus {
    TICKETS,
    PICKUP_CODES
}
