package purchasecalls

import app.cache.RefreshMode
import app.data.TypedHolder
import app.datastore.AppComponents
import app.sheet.AbstractSheetContent
import app.ticket2.ValidatedTicket
import app.ticket6.TicketServiceManager
import kotlinx.coroutines.Job
import launch.CoroutineLauncher
import no.calvadex.mobile.restful.TraceId

/** A load of the stored tickets of some product owners ([productOwnerId]: their ids). */
class TicketsRequest(val productOwnerId: List<Int>)

/**
 * Loads the stored tickets of [request]'s product owners, with their products (catalogue read as
 * [refreshMode] says), off the main thread; [callback] hears the tickets, as the ticket list does
 * before it opens or offers to activate one of them.
 */
fun fetchTickets(
    dataStoreManager: AppComponents,
    traceId: TraceId,
    request: TicketsRequest,
    refreshMode: RefreshMode,
    callback: AbstractSheetContent,
): Job = CoroutineLauncher.launch<List<ValidatedTicket>>(dataStoreManager, traceId, callback) { context ->
    TicketServiceManager.loadStWithProducts(dataStoreManager, context, traceId, TypedHolder(24), refreshMode)
        .filter { it.data.productOwnerId in request.productOwnerId }
}
