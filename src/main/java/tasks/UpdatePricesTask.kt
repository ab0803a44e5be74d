package tasks

import android.content.Context
import app.account.AppDataManager
import app.datastore.AppComponents
import kotlin.coroutines.Continuation
import no.calvadex.mobile.restful.TraceId
import app.distance.DistanceRequest as DistanceInfoRequest

/**
 * Prices the purchase again for [priceRequest] (its route, zones and travellers): the server's
 * distance answer, with a price per traveller profile, as [AppDataManager.fetchDistanceInfo]
 * gives it. The launcher runs it as a suspend function of the screen's context; a completion
 * passed by a caller is not used, since the suspend call carries its own.
 */
class UpdatePricesTask(
    private val priceRequest: DistanceInfoRequest,
    private val dataStoreManager: AppComponents,
    private val traceId: TraceId,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>? = null,
) : suspend (Context) -> Any {
    override suspend fun invoke(context: Context): Any =
        AppDataManager.fetchDistanceInfo(priceRequest, dataStoreManager, context, traceId)
}
