/*
 * Posts a trip-actions request to the v2/tripActions/check path and returns the parsed answer. The
 * request JSON comes from the constructor's AvailableActionsForTripRequest and is sent with the
 * given trace id and data store. check must be called from a coroutine.
 */
package app.ticket

import android.content.Context
import app.datastore.AppComponents as DataStoreManager
import app.model.parcel.AvailableActionsForTripRequest
import app.model.parcel.AvailableActionsForTripResponse
import app.network.PostRequest
import app.qrcode.QrCodeWriter as RequestExecutor
import app.network.ResponseMapper
import app.http.ResponseHandler
import no.calvadex.mobile.restful.TraceId

class TripActionsCheck(
    private val dataStoreManager: DataStoreManager,
    private val traceId: TraceId,
    private val availableActions: AvailableActionsForTripRequest
) {
    suspend fun check(context: Context): AvailableActionsForTripResponse {
        val result: AvailableActionsForTripResponse? = RequestExecutor.execute(
            PostRequest(
                dataStoreManager = dataStoreManager,
                context = context,
                method = URL_PATH,
                requestJson = availableActions.toJson(),
                traceId = traceId
            ),
            ResponseHandler(),
            ResponseMapper.ParseUserMessage
        )

        // When the executor returns null, this throws an IllegalStateException with no message.
        // Callers therefore get either a response or an exception.
        return result ?: throw IllegalStateException()
    }

    private companion object {
        const val URL_PATH = "v2/tripActions/check"
    }
}
