package app.network

import android.content.Context
import app.datastore.AppComponents
import app.http.ResponseHandler
import app.qrcode.QrCodeWriter
import no.calvadex.mobile.restful.TraceId
import org.json.JSONObject

// The factories ignore the TraceId passed on invocation and use the one given at creation.
typealias RequestFactory = (TraceId) -> Any?
fun A2DFactory(
    client: AppComponents,
    context: Context,
    payload: String,
    traceId: TraceId
): RequestFactory = { _ -> QrCodeWriter.execute(PostRequest(client, context, payload, traceId = traceId), ResponseHandler(), ResponseMapper.IdentitySeven) }

fun GetProfileFactory(
    client: AppComponents,
    context: Context,
    path: String,
    traceId: TraceId
): RequestFactory = { _ -> QrCodeWriter.execute(PostRequest(client, context, path, traceId = traceId), ResponseHandler(), ResponseMapper.IdentityEight) }

fun OptInFactory(
    client: AppComponents,
    context: Context,
    orgId: String,
    traceId: TraceId
): RequestFactory = { _ -> QrCodeWriter.execute(DeleteRequest(context, "v2/profile/consent/$orgId", client, traceId), ResponseHandler(), ResponseMapper.IdentityEleven) }

fun InitFactory(
    client: AppComponents,
    context: Context,
    payload: String,
    traceId: TraceId
): RequestFactory = { _ -> QrCodeWriter.execute(PostRequest(client, context, payload, traceId = traceId), ResponseHandler(), StringResponseMapper.ForInit) }

fun JpFactory(
    client: AppComponents,
    context: Context,
    queryJson: String,
    traceId: TraceId
): RequestFactory = { _ ->
    // The query goes as the body of a POST to the journey planner's path.
    val q = JSONObject(queryJson)
    QrCodeWriter.execute(PostRequest(client, context, "journey-planner/v3/graphql", q, spanId = null, traceId = traceId), ResponseHandler(), StringResponseMapper.ForJourneyPlanner)
}

/**
 * The call that starts an asynchronous backend operation on [path]: [kind] 0 posts to it (an
 * action such as a cancel), 1 reads it (a lookup). The answer is the body as text, which names
 * the id to poll for.
 */
fun RequestFactory(
    client: AppComponents,
    context: Context,
    path: String,
    traceId: TraceId,
    kind: Int
): RequestFactory = { _ ->
    val request = if (kind == 0) PostRequest(client, context, path, traceId = traceId) else GetRequest(client, context, path, traceId = traceId)
    QrCodeWriter.execute(request, ResponseHandler(), ResponseMapper.IdentitySeven)
}
