package purchaseresponse

import app.ticket2.TicketDetails
import no.calvadex.mobile.restful.TraceId

/**
 * A completed purchase: the bought [item] (a ticket or a pickup code) under the request's
 * [traceId], and the [receiptException] raised if only the receipt failed.
 */
class PurchaseResponse(
    val traceId: TraceId,
    val item: TicketDetails,
    val receiptException: Exception?
)
