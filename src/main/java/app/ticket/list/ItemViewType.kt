package app.ticket.list

/**
 * The row kinds of the purchase list, by ordinal as the adapter's view types: a ticket, a pickup
 * code, and an empty row.
 */
enum class ItemViewType {
    DEFAULT_TYPE,
    PICKUP_CODE_TYPE,
    NULL
}
