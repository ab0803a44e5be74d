package bridge

import app.ticket2.TicketWrapper
import no.calvadex.mobile.restful.TraceId

/**
 * A ticket action that reaches the ticket worker through the bridge: which action ([kind]; 11
 * cancels the ticket), the ticket it acts on and the trace id its requests are logged under.
 */
class BridgeRequest(
    @JvmField val kind: Int,
    @JvmField val traceId: TraceId,
    @JvmField val ticket: TicketWrapper,
)
