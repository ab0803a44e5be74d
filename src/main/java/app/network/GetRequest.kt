package app.network

import android.content.Context
import app.datastore.AppComponents
import no.calvadex.mobile.restful.TraceId

/**
 * When no trace id is passed, both span and trace get separate nanoTime-based ids, so they differ.
 */
class GetRequest(
    dataStoreManager: AppComponents,
    context: Context,
    method: String,
    params: List<Pair<String, String>> = emptyList(),
    spanId: TraceId = TraceId("kkdroid-" + System.nanoTime()),
    traceId: TraceId = TraceId("kkdroid-" + System.nanoTime()),
    headers: Map<String, String> = emptyMap())
    : ParamRequest(dataStoreManager, context, HttpMethod.GET, method, params, spanId, traceId, headers) {

    /** A request sent under its own [requestId] (the span), apart from the caller's [traceId]. */
    constructor(dataStoreManager: AppComponents, context: Context, method: String, requestId: TraceId, traceId: TraceId)
        : this(dataStoreManager, context, method, emptyList(), requestId, traceId)

    /** A request with [extraHeaders] besides the usual ones, such as a conditional If-None-Match. */
    constructor(dataStoreManager: AppComponents, context: Context, method: String, traceId: TraceId, extraHeaders: Map<String, String>)
        : this(dataStoreManager, context, method, emptyList(), TraceId("kkdroid-" + System.nanoTime()), traceId, extraHeaders)

}
