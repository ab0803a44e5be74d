package app.pickup2

import pickup.PickupState

/**
 * Whether a pickup code has been collected, as the purchase list filters on it; [state] is the
 * pickup-code selection that stands for it in a purchase query.
 */
enum class UsageStatus(val state: PickupState) {
    UNUSED(PickupState.VALID)
}
