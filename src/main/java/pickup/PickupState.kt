package pickup

/**
 * Whether a pickup code can still be collected: only a code in status CREATED is unused, every
 * other status (activated, cancelled, expired, delivered) is done with, as the purchase list
 * groups them. [selection] is the matching SQL condition on the pickup_codes table.
 */
enum class PickupState(val selection: String) {
    VALID("status = 'CREATED'"),
    INVALID("status != 'CREATED'")
}
