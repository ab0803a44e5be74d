package paymenttasks

import android.content.Context
import app.cache.RefreshMode
import app.datastore.AppComponents
import kotlin.coroutines.Continuation
import no.calvadex.mobile.restful.TraceId
import payment.PaymentMethodFilter
import payment2.PaymentFlags

/**
 * Loads the user's payment methods and narrows them by [filter], as [PaymentMethodFilter] does.
 * The launcher runs it as a suspend function of the screen's context; a completion passed by a
 * caller is not used, since the suspend call carries its own.
 */
class LoadPaymentMethodsWithFilterTask(
    private val dataStoreManager: AppComponents,
    private val traceId: TraceId,
    private val refreshMode: RefreshMode,
    private val filter: PaymentFlags,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>? = null,
) : suspend (Context) -> Any {
    override suspend fun invoke(context: Context): Any =
        PaymentMethodFilter(context, dataStoreManager, traceId, refreshMode, filter)
}
