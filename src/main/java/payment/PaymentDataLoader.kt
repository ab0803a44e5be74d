package payment

import android.content.Context
import app.cache.RefreshMode
import app.datastore.AppComponents
import app.util.DimenUtils
import kotlin.coroutines.Continuation
import no.calvadex.mobile.restful.TraceId

/**
 * Loads the user's saved payment references (the cards and agreements the pick-payment screen
 * lists), as the payment-method load under [refreshMode] returns them. The launcher runs it as a
 * suspend function of the screen's context; a completion passed by a caller is not used, since
 * the suspend call carries its own.
 */
class PaymentDataLoader(
    private val dataStoreManager: AppComponents,
    private val traceId: TraceId,
    private val refreshMode: RefreshMode,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>? = null,
) : suspend (Context) -> Any {
    override suspend fun invoke(context: Context): Any =
        DimenUtils.loadPaymentMethods(dataStoreManager, context, traceId, refreshMode).value
}
