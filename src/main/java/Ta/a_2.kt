package Ta

import android.content.Context
import app.datastore.AppComponents
import app.network.HttpMethod
import app.network.PostRequest
import no.calvadex.mobile.restful.TraceId

/** A DELETE of the backend's [path], without a body. */
@Suppress("FunctionName")
fun a_2(context: Context, path: String, dataStoreManager: AppComponents, traceId: TraceId): PostRequest =
    PostRequest(
        dataStoreManager, context, HttpMethod.DELETE, path, null,
        TraceId("kkdroid-" + System.nanoTime()), traceId, emptyMap()
    )
