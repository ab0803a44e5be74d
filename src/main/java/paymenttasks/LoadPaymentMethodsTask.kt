package paymenttasks

import android.content.Context
import app.cache.RefreshMode
import app.datastore.AppComponents
import app.util.DimenUtils
import kotlin.coroutines.Continuation
import no.calvadex.mobile.restful.TraceId

/**
 * Loads the user's saved payment options (each a payment reference with its method and when it
 * was last used), unfiltered; the filtered payment methods come from
 * [LoadPaymentMethodsWithFilterTask]. The launcher runs it as a suspend function of the
 * screen's context; a completion passed by a caller is not used, since the suspend call carries
 * its own.
 */
class LoadPaymentMethodsTask(
    private val dataStoreManager: AppComponents,
    private val traceId: TraceId,
    private val refreshMode: RefreshMode,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>? = null,
) : suspend (Context) -> Any {
    override suspend fun invoke(context: Context): Any =
        DimenUtils.loadPaymentMethods(dataStoreManager, context, traceId, refreshMode).value
}
