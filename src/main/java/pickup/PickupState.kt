package pickup

/**
 * Whether a pickup code can still be collected: created or activated and not yet used, or done
 * with (cancelled, expired or already collected). [selection] is the matching SQL condition on
 * the status column of the pickup_codes table.
 */
enum class PickupState(val selection: String) {
    VALID("status IN ('CREATED', 'ACTIVATED')"),
    INVALID("status IN ('CANCELLED', 'EXPIRED', 'DELIVERED')")
}
