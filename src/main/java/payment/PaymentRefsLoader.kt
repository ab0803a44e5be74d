/*
 * Turns a PaymentInfo into a saved payment reference by starting a call through the async poller
 * and waiting for either a new-payment-ref or an error topic. On success it marks the
 * payment-references cache, loads the payment-method list and parses the payload against that
 * list. An error topic or an unparsable payload becomes a MessageException. The second overload
 * defers the work until a Context is given.
 */
package payment

import android.content.Context
import app.account.AppDataManager
import app.cache.CacheType as CacheKey
import app.datastore.AppComponents
import app.misc.MultiLambda
import app.model.parcel.PaymentInfo
import app.model.parcel.PaymentReference as PaymentOption
import app.network.ApiClient
import app.payment2.PaymentMethodList
import app.ticket.request2.PaymentTopic
import app.transit.paging.PriceInfo
import app.ui.ViewFinder
import util.StringUtils
import app.loader.DataLoader
import no.calvadex.mobile.exception.MessageException
import no.calvadex.mobile.restful.TraceId
import app.cache.RefreshMode

suspend fun PaymentRefsLoader(
    context: Context,
    dataStoreManager: AppComponents,
    response: PaymentInfo,
    traceId: TraceId,
): PaymentOption {
    val payload = ApiClient.pollAsyncResponse(
        dataStoreManager,
        context,
        traceId = TraceId(StringUtils.build(StringBuilder("kkdroid-"))),
        waitingFor = listOf(PaymentTopic.NEW_PAYMENT_REF, PaymentTopic.ERROR),
        initCall = MultiLambda(dataStoreManager, context, response, 20),
    )
    when (payload.listener) {
        PaymentTopic.NEW_PAYMENT_REF -> {
            DataLoader.markLoaded(CacheKey.PAYMENT_REFS)
            // The method list comes from the data-sync loader for the payment-methods key with the
            // normal-updated refresh mode, and the result is cast, so any other type throws
            // ClassCastException.
            val topic = AppDataManager.DATA_SYNC.load(dataStoreManager, context, traceId, PriceInfo(CacheKey.PAYMENT_METHODS, RefreshMode.NORMAL_UPDATED, 0)) as PaymentMethodList
            return ViewFinder.parsePaymentOption(topic, payload.payload) ?: throw MessageException("INVALID_SERVER_JSON", context, null, traceId)
        }
        PaymentTopic.ERROR -> throw MessageException(ViewFinder.errorMessage(context, payload.payload), null, traceId)
        else -> error("Invalid topic ${payload.listener}")
    }
}

/**
 * The same wait as a task for [launch.CoroutineLauncher], which runs it with the screen's context.
 */
fun PaymentRefsLoader(
    dataStoreManager: AppComponents,
    response: PaymentInfo,
    traceId: TraceId,
): suspend (Context) -> Any = { context -> PaymentRefsLoader(context, dataStoreManager, response, traceId) }
