package app.data

import android.content.Context
import app.account.AppDataManager
import app.datastore.AppComponents
import app.ticket2.TicketDetails
import no.calvadex.mobile.restful.TraceId
import ticketmachine.model.DistanceResult

/**
 * The price search answer for buying [purchase] again: its route priced now
 * ([AppDataManager.fetchDistanceInfoForPurchase]), with the priced route taken as the route
 * alternative. Its profiles hold the prices each traveller's product is bought at now.
 */
fun loadProfileRecords(
    context: Context,
    purchase: TicketDetails,
    dataStoreManager: AppComponents,
    traceId: TraceId,
): DistanceResult {
    val answer = AppDataManager.fetchDistanceInfoForPurchase(context, purchase, dataStoreManager, traceId)
    return DistanceResult(answer, answer.summary)
}
