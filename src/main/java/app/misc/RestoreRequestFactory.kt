package app.misc

import android.content.Context
import app.cloud.InstanceCredentials
import app.datastore.AppComponents
import app.http.ResponseHandler
import app.network.PostRequest
import app.network.RequestFactory
import app.network.ResponseMapper
import app.qrcode.QrCodeWriter
import no.calvadex.mobile.restful.TraceId
import org.json.JSONArray
import org.json.JSONObject

/**
 * The call that asks which of [instances] can be restored (the AVAIL_FOR_RECONSTRUCT answer lists
 * them by `name`). The request's form is not shown in the app: the plainest one, a POST to the
 * restore path with each instance's `name` and `password`, the keys the answer and the restore
 * calls use. The answer names the id to poll for.
 */
fun RestoreRequestFactory(
    dataStoreManager: AppComponents,
    context: Context,
    traceId: TraceId,
    instances: List<InstanceCredentials>,
): RequestFactory = { _ ->
    val list = JSONArray()
    for (instance in instances) {
        list.put(JSONObject().put("name", instance.instanceName).put("password", instance.password))
    }
    val body = JSONObject().put("instances", list)
    QrCodeWriter.execute(
        PostRequest(dataStoreManager, context, RequestLambda.RECONSTRUCT_PATH + "/available", body, traceId = traceId),
        ResponseHandler(),
        ResponseMapper.IdentitySeven,
    )
}
