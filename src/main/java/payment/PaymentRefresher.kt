package payment

import android.content.Context
import app.cache.RefreshMode
import app.datastore.AppComponents
import app.util.DimenUtils
import no.calvadex.mobile.restful.TraceId

/**
 * Loads the payment methods, with the user's saved payment options, again for the payment
 * settings, as the payment-method load under [mode] returns them; the launcher runs it with the
 * screen's context.
 */
class PaymentRefresher(
    private val context: AppComponents,
    private val traceId: TraceId,
    private val mode: RefreshMode,
) : suspend (Context) -> Any {
    override suspend fun invoke(screen: Context): Any =
        DimenUtils.loadPaymentMethods(context, screen, traceId, mode)
}
