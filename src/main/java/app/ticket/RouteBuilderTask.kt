package app.ticket

import android.content.Context
import app.datastore.AppComponents
import no.calvadex.mobile.restful.TraceId
import kotlin.coroutines.Continuation
import app.ticket7.AssociatedTicket as TicketSearch

/**
 * Builds the purchase of [purchase] for the chosen [ticketSearch] (see [buildRoute]) when run
 * with the screen's context. The launcher runs it as a suspend function of the context; a
 * completion passed by a caller is not used, since the suspend call carries its own.
 */
class RouteBuilder(
    private val components: AppComponents,
    private val traceId: TraceId,
    private val purchase: NewPurchaseDetails,
    private val ticketSearch: TicketSearch,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>? = null,
) : suspend (Context) -> NewPurchaseDetails {
    override suspend fun invoke(context: Context): NewPurchaseDetails =
        buildRoute(context, components, traceId, purchase, ticketSearch)
}
