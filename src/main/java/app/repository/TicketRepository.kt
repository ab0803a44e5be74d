package app.repository

import android.content.Context
import app.cache.RefreshMode
import app.data.TypedHolder
import app.datastore.AppComponents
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
     * The stored tickets that are not yet valid or valid now, read again with their products;
     * [onUpdate] hears of each one. Fetching them anew from the server is the daily update
     * worker's (TicketDailyUpdateWorker): this runs as that worker is scheduled, which a fetch
     * does in turn, so a fetch here would never end.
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
        return TicketServiceManager.loadStWithProducts(
            dataStoreManager, context, traceId, spec, RefreshMode.NORMAL_UPDATED
        ).onEach { onUpdate?.invoke(it) }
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
