/*
 * Renames a saved payment reference by sending the new custom name through the async poller and
 * waiting for the new-payment-ref topic.
 */
package payment

import android.content.Context
import app.datastore.AppComponents
import app.model.parcel.PaymentReference as PaymentOption
import app.network.ApiClient
import app.ticket.request2.PaymentTopic
import app.misc.MultiArgLambda
import app.loader.DataLoader
import no.calvadex.mobile.restful.TraceId
import util.StringUtils
import app.cache.CacheType as CacheKey

suspend fun PaymentReferenceRenamer(
    context: Context,
    dataStoreManager: AppComponents,
    ref: PaymentOption,
    newCustomName: String,
) {
    ApiClient.pollAsyncResponse(
        dataStoreManager,
        context,
        traceId = TraceId(StringUtils.build(StringBuilder("kkdroid-"))),
        waitingFor = listOf(PaymentTopic.NEW_PAYMENT_REF),
        initCall = MultiArgLambda(dataStoreManager, context, "v2/paymentReference/${ref.paymentRef}", newCustomName, 6),
    )
    // This is reached only after the poll has returned, so the payment-references cache is marked
    // after the rename, unlike in PaymentMethodRemover where it is marked first.
    DataLoader.markLoaded(CacheKey.PAYMENT_REFS)
}
