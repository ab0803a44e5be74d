/*
 * Keeps the tickets behind one sticky notification together with a fixed timestamp and logs their
 * count when built. Callers then count tickets by validity status as of that timestamp.
 */
package notification.sticky

import android.content.Context
import app.ticket2.TicketWrapper
import app.ui2.AppLog
import app.validity.TicketValidity
import no.calvadex.mobile.restful.TraceId

internal class StickyTicketNotification(
    val context: Context,
    val tickets: List<TicketWrapper>,
    groupId: Int?,
    val timestamp: Long,
    traceId: TraceId
) {

    val hasGroup = groupId != null

    init {
        AppLog.logInfo(
            tag = "StickyTicketNotificationSource",
            message = "Created StickyNotification for ${tickets.size} tickets.",
            traceId,
            true
        )
    }

    /**
     * Returns 0 for an empty list or when no status matches.
     */
    fun countTicketsInGroup(countGroup: TicketValidity): Int {
        return tickets.filter { wrapper ->
            wrapper.getStatusAt(timestamp) == countGroup
        }.count()
    }
}
