/*
 * Callback run for each restored item. It logs the item's reference, removes that reference from
 * the shared set of pending ids, and reports progress through onDone as a RestoreStatus whose
 * current count is the list size minus the ids still pending.
 */
package app.account

import app.cloud.RestoreStatus
import app.ticket2.PickupCodeWrapper
import app.ticket2.ValidatedTicket
import app.ui2.AppLog
import no.calvadex.mobile.restful.TraceId

class RestoreTicketCallback(
    private val traceId: TraceId,
    private val pendingIds: MutableSet<String>,
    private val onDone: (RestoreStatus) -> Any?,
    private val request: RestoreStatus,
    private val list: List<*>,
    private val mode: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        // Mode 0 receives restored tickets, any other mode restored pickup codes
        when (mode) {
            0 -> {
                val restoredTicket = p1 as ValidatedTicket
                AppLog.logInfoWithTraceId("RestoreServiceManager", "Hentet billett " + restoredTicket.secureRaw.ticketRef, traceId, true)
                pendingIds.remove(restoredTicket.secureRaw.ticketRef)
            }
            else -> {
                val restoredPickupCode = p1 as PickupCodeWrapper
                AppLog.logInfoWithTraceId("RestoreServiceManager", "Hentet hentekode " + restoredPickupCode.raw.pickupCodeRef, traceId, true)
                pendingIds.remove(restoredPickupCode.raw.pickupCodeRef)
            }
        }
        // For example, a list of 5 with 2 ids still pending reports 3; an id that was already
        // removed leaves the count unchanged.
        onDone(RestoreStatus.withCurrent(request, list.size - pendingIds.size))
    }
}
