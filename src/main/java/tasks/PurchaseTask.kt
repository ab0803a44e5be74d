package tasks

import android.content.Context
import app.account.AppDataManager
import app.datastore.AppComponents
import kotlin.coroutines.Continuation
import no.calvadex.mobile.restful.TraceId

/**
 * The confirmation screen's purchase step before the password is asked for: a purchase is made
 * under the phone's instance id, so the phone is registered with the server now if it is not yet.
 * Gives the instance id. A completion passed by a caller is not used, since the suspend call
 * carries its own.
 */
class PurchaseTask(
    private val dataStoreManager: AppComponents,
    private val traceId: TraceId,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>? = null,
) : suspend (Context) -> String {
    override suspend fun invoke(context: Context): String =
        AppDataManager.getInstanceId(context, dataStoreManager, traceId)
}
