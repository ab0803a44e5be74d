package app.ticket

import android.content.Context
import app.datastore.AppComponents
import no.calvadex.mobile.restful.TraceId
import ticketmachine.search.RouteResult
import kotlin.coroutines.Continuation

/**
 * Loads the ticket options for the route of [purchase] (see [loadTicketZones]) when run with the
 * screen's context. The launcher runs it as a suspend function of the context; a completion
 * passed by a caller is not used, since the suspend call carries its own.
 */
class TicketZoneLoader(
    private val purchase: NewPurchaseDetails,
    private val components: AppComponents,
    private val traceId: TraceId,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>? = null,
) : suspend (Context) -> RouteResult {
    override suspend fun invoke(context: Context): RouteResult =
        loadTicketZones(purchase, components, traceId, context)
}
