/*
 * Removes a saved way to pay, either from the method map stored on the device or on the server,
 * depending on whether the entry carries a reference. The payment-references cache is marked
 * before either branch runs. In both cases the removal is afterwards logged as an analytics event.
 */
package payment

import android.content.Context
import app.cache.CacheType as CacheKey
import app.datastore.AppComponents
import app.context.ContextUtils
import app.misc.MultiLambda
import app.model.parcel.PaymentReference as PaymentOption
import app.network.ApiClient
import app.ticket.request2.PaymentTopic
import app.loader.DataLoader
import analytics.Analytics as DimenUtils
import util.StringUtils
import no.calvadex.mobile.restful.TraceId
import java.util.Locale

suspend fun PaymentMethodRemover(
    context: Context,
    dataStoreManager: AppComponents,
    ref: PaymentOption,
    traceId: TraceId,
) {
    val mop = ref.paymentMethod
    DataLoader.markLoaded(CacheKey.PAYMENT_REFS)
    // A method's entry without a reference (as PaymentReturnLoader makes) lives in the map stored
    // on the device; a saved reference, such as a card's, is deleted on the server
    if (ref.paymentRef.isEmpty()) {
        val purchaseState = ContextUtils.loadStoredMethods(context)
        // Keys are lowercased with Locale.ENGLISH so the same key results whatever the device
        // language; for example, a type named CARD maps to "card".
        purchaseState.remove(mop.type.name.lowercase(Locale.ENGLISH))
        ContextUtils.saveStoredMethods(context, purchaseState)
    } else {
        // Only the new-payment-ref topic is awaited, and its payload is not used.
        ApiClient.pollAsyncResponse(
            dataStoreManager,
            context,
            traceId = TraceId(StringUtils.build(StringBuilder("kkdroid-"))),
            waitingFor = listOf(PaymentTopic.NEW_PAYMENT_REF),
            initCall = MultiLambda(dataStoreManager, context, "v2/paymentReference/${ref.paymentRef}", 21),
        )
    }
    DimenUtils.logEvent(
        context,
        traceId,
        "remove_method_of_payment",
        mutableMapOf("name" to mop.name.lowercase(Locale.ENGLISH)),
    )
}
