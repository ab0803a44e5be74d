package app.network

import android.content.Context
import app.datastore.AppComponents
import app.ticket.request2.PaymentTopic
import app.ticket.request2.RequestContext
import no.calvadex.mobile.restful.TraceId

/**
 * Starts an asynchronous operation with [request] and polls for its answer under one of [topics],
 * as [ApiClient.pollAsyncResponse] does.
 */
fun pollAsyncResponse(
    dataStoreManager: AppComponents,
    context: Context,
    traceId: TraceId,
    topics: Set<PaymentTopic>,
    request: RequestFactory,
): RequestContext =
    ApiClient.pollAsyncResponse(dataStoreManager, context, traceId, topics.toList()) { request(it) as String? }
