package requests

import android.content.Context
import app.datastore.AppComponents
import app.model.parcel.TrimmedText
import app.network.ApiClient
import app.ticket.CancelPickupCode
import app.ticket.LoadJourneyState
import app.ticket.PurchaseRequest
import app.ticket.TicketActionsProvider
import app.ticket2.PickupCodeWrapper
import app.ticket2.TicketDetails
import no.calvadex.mobile.restful.TraceId

/**
 * The task that mails the receipt of [purchases] to [email] (see [ApiClient.sendReceipt]), for the
 * screen's launcher to run off the main thread with the screen's context.
 */
fun emailReceipt(
    dataStoreManager: AppComponents,
    traceId: TraceId,
    email: TrimmedText,
    autoSend: Boolean,
    purchases: List<TicketDetails>,
): suspend (Context) -> Unit = { context ->
    ApiClient.sendReceipt(dataStoreManager, context, traceId, email, autoSend, purchases)
}

/** The task that cancels [pickupCode] and reloads its purchase (see [CancelPickupCode]). */
fun cancelPickupCode(
    pickupCode: PickupCodeWrapper,
    dataStoreManager: AppComponents,
    traceId: TraceId,
): suspend (Context) -> Unit = { context ->
    CancelPickupCode(pickupCode, dataStoreManager, traceId).invoke(context)
}

/**
 * The task that buys [request]'s purchase again: it builds the journey state the purchase flow
 * starts from (see [LoadJourneyState]), as the other repeat and renew buttons do.
 */
fun repeatPurchase(
    dataStoreManager: AppComponents,
    request: PurchaseRequest,
    traceId: TraceId,
): suspend (Context) -> Any = LoadJourneyState(dataStoreManager, request, traceId)

/**
 * The task that lists what the traveller may do with [pickupCode] (see [TicketActionsProvider]),
 * in the compiled form the screens' launcher takes.
 */
fun pickupCodeActions(
    pickupCode: PickupCodeWrapper,
    dataStoreManager: AppComponents,
    traceId: TraceId,
): (Any?, Any?) -> Any? = TicketActionsProvider(pickupCode, dataStoreManager, traceId, null)
