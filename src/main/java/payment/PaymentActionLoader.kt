/*
 * Fetches the payment action for a service request by starting a call through the async poller and
 * waiting for either a payment-action or an error topic. A payment action is wrapped with the
 * original request into a PaymentInfo. An error becomes a MessageException with a localized
 * message. The second overload wraps the same work in a lambda that receives its Context later.
 */
package payment

import android.content.Context
import app.datastore.AppComponents
import app.misc.MultiLambda
import app.model.parcel.PaymentInfo
import app.model.parcel.ServiceRequest
import app.network.ApiClient
import app.ticket.request2.PaymentTopic
import app.ui.ViewFinder
import util.StringUtils
import no.calvadex.mobile.exception.MessageException
import no.calvadex.mobile.restful.TraceId

suspend fun PaymentActionLoader(
    context: Context,
    dataStoreManager: AppComponents,
    request: ServiceRequest,
    traceId: TraceId,
): PaymentInfo {
    // The poll carries its own newly built trace id, while the caller's traceId is used only for
    // the thrown MessageException.
    val payload = ApiClient.pollAsyncResponse(
        dataStoreManager,
        context,
        traceId = TraceId(StringUtils.build(StringBuilder("kkdroid-"))),
        waitingFor = listOf(PaymentTopic.PAYMENT_ACTION, PaymentTopic.ERROR),
        initCall = MultiLambda(dataStoreManager, context, request, 22),
    )
    // Only the two awaited topics are expected here, and any other listener value ends in an
    // IllegalStateException from error().
    return when (payload.listener) {
        PaymentTopic.PAYMENT_ACTION -> PaymentInfo(request, payload.payload)
        PaymentTopic.ERROR -> throw MessageException(ViewFinder.errorMessage(context, payload.payload), null, traceId)
        else -> error("Invalid topic ${payload.listener}")
    }
}

/**
 * The same request as a task for [launch.CoroutineLauncher], which runs it with the screen's
 * context.
 */
fun PaymentActionLoader(
    dataStoreManager: AppComponents,
    request: ServiceRequest,
    traceId: TraceId,
): suspend (Context) -> Any = { context -> PaymentActionLoader(context, dataStoreManager, request, traceId) }
