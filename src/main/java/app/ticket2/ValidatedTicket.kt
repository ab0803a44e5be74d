package app.ticket2

import encoding.decodeBase64
import extensions.toHex
import app.status.TicketStatus
import app.data2.ProductKind
import java.util.Locale

class ValidatedTicket(val secureRaw: SecureTicketRaw, details: TicketWrapper) : TicketWrapper(
        secureRaw.ticket, details.action, details.productTemplate, details.profiles, details.locations, details.groupSortKey, details.suggestionPrice) {
    val inactiveStatuses = listOf(TicketStatus.CANCELLED, TicketStatus.RECONSTRUCTED)

    /**
     * Checks that the QR string is non-empty but decodes the animation string; the result is its
     * first byte as two uppercase hex digits, else an empty string.
     */
    val zoneCode get() = secureRaw.qrCodeBase64Enc.takeIf(String::isNotEmpty)?.let {
        decodeBase64(secureRaw.animationBase64Enc).toHex().take(2).run { if (length < 2) "" else uppercase(Locale.ENGLISH) }
    } ?: ""
    
    /** When the current secure codes run out (see [maxMillis]); a daily update is due by then. */
    fun endTimeMillis(): Long = maxMillis

    /**
     * The ticket's list group; a ticket validated from its secure data has none yet (UNDEFINED,
     * code 0), as the group comes from the ticket list's query.
     */
    val status: ProductKind get() = groupSortKey

    /**
     * maxMillis is compared against wall-clock milliseconds.
     */
    val isActive: Boolean get() = System.currentTimeMillis() > maxMillis && isUsable
    
    fun isInFirstWindow(millis: Long): Boolean {
        val state = stateAt(millis)
        // Seconds fields are scaled by 1000 to compare with millis; VALID state bypasses the time
        // window, and the animation must be present.
        return !state.isBlocked() && (state == TicketStatus.VALID || data.baseFare * 1000L < millis && data.fee * 1000L > millis) && secureRaw.animationBase64Enc.isNotEmpty()
    }
    fun isInSecondWindow(millis: Long): Boolean {
        val state = stateAt(millis)
        // Same check as the first window, using the discount and tax bounds and requiring the QR
        // string.
        return !state.isBlocked() && (state == TicketStatus.VALID || data.discount * 1000L < millis && data.tax * 1000L > millis) && secureRaw.qrCodeBase64Enc.isNotEmpty()
    }
    /**
     * Requires ticketRef to be initialized; calling this before parseTicket throws
     * UninitializedPropertyAccessException.
     */
    val isUsable: Boolean get() = maxMillis != 0L && !(isExpired) && !(isActivated) && data.p9 == 0L && secureRaw.ticketRef.isNotEmpty()
    fun isValidAt(millis: Long): Boolean = isInSecondWindow(millis) || isInFirstWindow(millis)

    /**
     * A carnet with no active consumption counts as blocked regardless of status.
     */
    fun TicketStatus.isBlocked(): Boolean = (inactiveStatuses.contains(this) || isConfirmedBy || data.isCarnet && data.carnetConsumption?.activeConsumption == null)
}
