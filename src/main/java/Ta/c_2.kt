package Ta

import android.content.Context
import app.datastore.AppComponents
import app.network.PostRequest
import no.calvadex.mobile.restful.TraceId
import org.json.JSONObject

/**
 * A POST of [body] (an empty object when null) to the backend's [path]; a null [spanId] gets a
 * fresh one. [default] is the compiled form's mask of the arguments left to their defaults.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun c_2(
    dataStoreManager: AppComponents,
    context: Context,
    path: String,
    body: JSONObject?,
    spanId: TraceId?,
    traceId: TraceId,
    default: Int
): PostRequest = PostRequest(
    dataStoreManager, context, path, body ?: JSONObject(),
    spanId ?: TraceId("kkdroid-" + System.nanoTime()), traceId
)
