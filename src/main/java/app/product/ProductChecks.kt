package app.product

import app.ticket2.TicketProduct
import java.time.LocalDateTime

/**
 * Checks on a ticket product before it is offered for purchase.
 */
object ProductChecks {
    /**
     * Whether [product] cannot be bought now: it is marked unavailable, or now lies outside its
     * sales window (an open bound counts as no limit).
     */
    @JvmStatic
    fun isUnavailable(product: TicketProduct): Boolean {
        val now = LocalDateTime.now()
        val validFrom = product.validFrom
        val validTo = product.validTo
        return !product.isAvailable || (validFrom != null && now.isBefore(validFrom)) ||
            (validTo != null && now.isAfter(validTo))
    }
}
