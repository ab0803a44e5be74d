package app.ticket

import android.content.Context
import app.datastore.AppComponents
import no.calvadex.mobile.restful.TraceId
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import app.ticket7.AssociatedTicket as TicketSearch

/**
 * The route-building task in the compiled form [launch.CoroutineLauncher.launch] takes: started
 * with the screen's context, it builds the purchase of [purchase] for the chosen [ticketSearch]
 * (see [buildRoute]) and hands the new [NewPurchaseDetails] to the launch's callback.
 */
class RouteBuilder(
    private val components: AppComponents,
    private val traceId: TraceId,
    private val purchase: NewPurchaseDetails,
    private val ticketSearch: TicketSearch,
    // The compiled form's continuation slot; callers pass null and the launch supplies its own.
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : (Context, Continuation<Any?>) -> Any? {
    override fun invoke(context: Context, continuation: Continuation<Any?>): Any? =
        suspend { buildRoute(context, components, traceId, purchase, ticketSearch) }
            .startCoroutineUninterceptedOrReturn(continuation)
}
