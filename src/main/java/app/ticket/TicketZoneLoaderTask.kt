package app.ticket

import android.content.Context
import app.datastore.AppComponents
import no.calvadex.mobile.restful.TraceId
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The zone-loading task in the compiled form [launch.CoroutineLauncher.launch] takes: started with
 * the screen's context, it loads the ticket options for the route of [purchase] (see
 * [loadTicketZones]) and hands the result to the launch's callback.
 */
class TicketZoneLoader(
    private val purchase: NewPurchaseDetails,
    private val components: AppComponents,
    private val traceId: TraceId,
    // The compiled form's continuation slot; callers pass null and the launch supplies its own.
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : (Context, Continuation<Any?>) -> Any? {
    override fun invoke(context: Context, continuation: Continuation<Any?>): Any? =
        suspend { loadTicketZones(purchase, components, traceId, context) }
            .startCoroutineUninterceptedOrReturn(continuation)
}
