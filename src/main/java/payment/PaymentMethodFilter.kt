/*
 * Loads the payment methods and narrows the primary list by each flag set in PaymentFlags. The
 * filters run in a fixed order, each working on the result of the one before, and with no flag set
 * the primary list is returned as loaded.
 */
package payment

import android.content.Context
import app.cache.RefreshMode
import app.datastore.AppComponents
import no.calvadex.mobile.restful.TraceId
import payment2.PaymentFlags
import payment2.PaymentMethod
import app.util.DimenUtils

suspend fun PaymentMethodFilter(
    context: Context,
    dataStoreManager: AppComponents,
    traceId: TraceId,
    refreshMode: RefreshMode,
    filter: PaymentFlags,
): List<PaymentMethod> {
    val mopInfo = DimenUtils.loadPaymentMethods(dataStoreManager, context, traceId, refreshMode)
    var list = mopInfo.primary
    if (filter.roundTrip) {
        list = list.filter { it.isAvailable(context) }
    }
    if (filter.oneWay) {
        // Drop deprecated methods that already have a matching entry in the secondary list
        list = list.filterNot {
            // A method that is not deprecated is kept whatever the secondary list holds.
            it.isDeprecated() && mopInfo.secondary.firstOrNull { m -> m.paymentMethod == it } != null
        }
    }
    if (filter.cash) {
        list = list.filter { it.isExpanded() }
    }
    if (filter.card) {
        list = list.filter { it.isHidden() }
    }
    return list
}
