package app.account

import android.content.Context
import app.datastore.AppComponents
import app.location.model.StopRequest
import no.calvadex.mobile.restful.TraceId

/**
 * Loads the stops a stop request asks for (see [StopDestinationsLoader.load]) when run with a
 * context; the screens' launcher runs it as a suspend function of the context.
 */
class StopDestinationsTask(
    private val dataStoreManager: AppComponents,
    private val traceId: TraceId,
    private val stopRequest: StopRequest
) : suspend (Context) -> Any? {
    override suspend fun invoke(context: Context): Any? =
        StopDestinationsLoader.load(dataStoreManager, context, traceId, stopRequest)
}
