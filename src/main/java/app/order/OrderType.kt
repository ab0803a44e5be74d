package app.order

/**
 * How a ticket was ordered: as a mobile ticket straight on the phone, or paid in advance and
 * collected with a pickup code. [key] is the server's "ticketDistributionType" text, [code] the
 * number in the secure ticket data and the database.
 */
enum class OrderType(val key: String, val code: Int) {
    UNDEFINED("UNDEFINED", 0),
    MOBILE_TICKET("MOBILE_TICKET", 1),
    PRE_PURCHASE("PRE_PURCHASE", 2);

    /**
     * Whether a ticket of this type was paid in advance and collected with a pickup code; such a
     * ticket's summary is neither offered for further actions nor counted as available.
     */
    fun isDestroy(): Boolean = this == PRE_PURCHASE

    /**
     * Whether a ticket of this type runs from its purchase: a mobile ticket does, one paid in
     * advance waits until it is collected.
     */
    fun isActive(): Boolean = this == MOBILE_TICKET

    companion object {
        /** The type with this server text, or UNDEFINED for any text the app does not know. */
        @JvmStatic
        fun parse(key: String): OrderType = entries.firstOrNull { it.key == key } ?: UNDEFINED
    }
}
