package db.query

/**
 * Row order of a [PurchaseDbQuery]; the SQL builder picks the ORDER BY column by ordinal, so the
 * order of the constants matters.
 */
enum class PurchaseSortOrder {
    /** ORDER BY purchased_sort_key DESC. */
    NEWEST_PURCHASE_FIRST,

    /** ORDER BY ticket_valid_end DESC. */
    LATEST_EXPIRATION_FIRST
}
