package app.repository

import android.content.Context
import app.cache.RefreshMode
import app.data.TypedHolder
import app.datastore.AppComponents
import app.ticket.FetchReason
import app.ticket2.ValidatedTicket as Ticket
import app.ticket6.TicketServiceManager
import app.validity.TicketValidity
import app.ticket2.SecureTicketRaw as StoredTicket
import no.calvadex.mobile.restful.TraceId

/**
 * The ticket steps that [TicketServiceManager] has no single call for: refreshing every stored
 * ticket that is still of use, and storing a ticket that arrived with a purchase.
 */
object TicketRepository {

    /**
     * Fetches anew from the server every stored ticket that is not yet valid or valid now, and
     * stores the fresh copies; [onUpdate] hears of each one.
     */
    @JvmStatic
    fun refreshTickets(
        dataStoreManager: AppComponents,
        context: Context,
        traceId: TraceId,
        onUpdate: ((Ticket) -> Unit)?
    ): List<Ticket> {
        val spec = TypedHolder(24)
        spec.secondary = arrayOf(TicketValidity.BEFORE_VALID, TicketValidity.VALID)
        val ticketRefs = TicketServiceManager.loadStWithProducts(
            dataStoreManager, context, traceId, spec, RefreshMode.NORMAL_UPDATED
        ).map { it.secureRaw.ticketRef }
        // No stored ticket means nothing to fetch; fetchTickets would still sync the backup.
        if (ticketRefs.isEmpty()) return emptyList()
        return TicketServiceManager.fetchTickets(
            dataStoreManager, context, traceId, FetchReason.SCHEDULED_DAILY_UPDATE, ticketRefs, onUpdate
        )
    }

    /** Stores a ticket received with a purchase, with its products, and returns it. */
    @JvmStatic
    fun toValidated(
        dataStoreManager: AppComponents,
        context: Context,
        traceId: TraceId,
        storedTicket: StoredTicket
    ): Ticket = TicketServiceManager.saveTicket(dataStoreManager, context, traceId, storedTicket)
}
