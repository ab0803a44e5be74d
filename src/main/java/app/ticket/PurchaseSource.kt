package app.ticket

/**
 * Where in the app a purchase was started from; it travels with the purchase request (by name in
 * parcels and bundles) so the purchase flow knows where it came from.
 */
enum class PurchaseSource {
    FRONT_BUTTON,
    JOURNEY_PLANNER,
    LISTED_SUGGESTION,
    NOTIFICATION_PAGE,
    DETAILS_PAGE,
    THIRD_PARTY;

    companion object {
        /**
         * Key of the nested bundle that holds the source, and of the name inside it. Both keys are
         * the same text, so a bundle written under one is read under the other.
         */
        const val SOURCE_KEY = "purchaseSource"
        const val BUNDLE_KEY = SOURCE_KEY
    }
}

/** The source with this name, or null for null or a name no source has. */
fun String?.toPurchaseSource(): PurchaseSource? = PurchaseSource.entries.firstOrNull { it.name == this }
