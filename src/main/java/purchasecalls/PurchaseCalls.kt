package purchasecalls

import app.datastore.AppComponents
import app.sheet.AbstractSheetContent
import app.ticket.LoadJourneyState
import app.ticket.PurchaseRequest
import kotlinx.coroutines.Job
import launch.CoroutineLauncher
import no.calvadex.mobile.restful.TraceId

/**
 * Starts the purchase [request] describes (buying a listed or shown ticket's product again): the
 * journey state it starts from is loaded off the main thread ([LoadJourneyState]), and [callback]
 * hears it, or the failure, as for every screen task, and opens the ticket machine with it.
 */
fun startPurchase(
    dataStoreManager: AppComponents,
    request: PurchaseRequest,
    traceId: TraceId,
    callback: AbstractSheetContent,
): Job = CoroutineLauncher.launch<Any?>(dataStoreManager, traceId, callback) { context ->
    LoadJourneyState(dataStoreManager, request, traceId)(context)
}
