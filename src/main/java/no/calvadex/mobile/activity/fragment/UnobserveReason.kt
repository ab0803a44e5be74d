package no.calvadex.mobile.activity.fragment

/**
 * Why the purchase confirmation stops observing the ticket worker's results; it is only written
 * to the log.
 */
enum class UnobserveReason {
    ON_DESTROY_CALLED,
    EXCEPTION_FROM_PURCHASE,
    MESSAGE_RECEIVED,
    THIRD_PARTY_CONFIRMED_FAILED,
}
