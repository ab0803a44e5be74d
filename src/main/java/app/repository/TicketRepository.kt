package app.repository

import android.content.Context
import app.datastore.AppComponents
import app.ticket.PurchaseServiceUtils
import app.ticket2.ValidatedTicket as Ticket
import app.ticket6.TicketServiceManager
import app.ticket2.SecureTicketRaw as StoredTicket
import no.calvadex.mobile.restful.TraceId

/**
 * The ticket steps that [TicketServiceManager] has no single call for: bringing the ticket
 * notification up to date with the stored tickets, and storing a ticket that arrived with a
 * purchase.
 */
object TicketRepository {

    /**
     * Brings what shows the stored tickets up to date with them: the sticky ticket notification
     * and the alarm of the tickets' next change ([PurchaseServiceUtils.updateStickyNotification],
     * no newly bought ticket named). The callers run it after the stored tickets changed: the
     * daily-update scheduling, which every ticket fetch ends in (so this fetches nothing itself),
     * and the wiping of a blocked instance's data.
     */
    @JvmStatic
    fun refreshTickets(
        dataStoreManager: AppComponents,
        context: Context,
        traceId: TraceId,
        newTicketId: Int?
    ) = PurchaseServiceUtils.updateStickyNotification(dataStoreManager, context, traceId, newTicketId)

    /** Stores a ticket received with a purchase, with its products, and returns it. */
    @JvmStatic
    fun toValidated(
        dataStoreManager: AppComponents,
        context: Context,
        traceId: TraceId,
        storedTicket: StoredTicket
    ): Ticket = TicketServiceManager.saveTicket(dataStoreManager, context, traceId, storedTicket)
}
