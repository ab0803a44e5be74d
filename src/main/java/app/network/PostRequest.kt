package app.network

import android.content.Context
import app.datastore.AppComponents
import no.calvadex.mobile.restful.TraceId
import org.json.JSONObject
import app.request.JsonBody

class PostRequest : BaseRequest {
    /**
     * Sends as POST with no extra headers; a missing span id is a fresh nanoTime-based id.
     */
    constructor(dataStoreManager: AppComponents, context: Context, method: String, requestJson: JSONObject = JSONObject(), spanId: TraceId? = null, traceId: TraceId)
            : this(dataStoreManager, context, HttpMethod.POST, method, JsonBody(requestJson), spanId ?: TraceId("kkdroid-" + System.nanoTime()), traceId, emptyMap())

    /**
     * Despite the class name, this overload sends the body as PUT.
     */
    constructor(dataStoreManager: AppComponents, context: Context, method: String, body: JsonBody, spanId: TraceId, traceId: TraceId, headers: Map<String, String>)
            : this(dataStoreManager, context, HttpMethod.PUT, method, body, spanId, traceId, headers)

    /**
     * Goes through the PUT overload above, so this call sends PUT, not POST.
     */
    constructor(dataStoreManager: AppComponents, context: Context, method: String, requestJson: JSONObject = JSONObject(), traceId: TraceId)
            : this(dataStoreManager, context, method, JsonBody(requestJson), TraceId("kkdroid-" + System.nanoTime()), traceId, emptyMap())

    /** Sends a prepared [body] (such as an array of settings) as POST. */
    constructor(dataStoreManager: AppComponents, context: Context, method: String, body: JsonBody, spanId: TraceId, traceId: TraceId)
            : this(dataStoreManager, context, HttpMethod.POST, method, body, spanId, traceId, emptyMap())

    /**
     * Sends [body] as it is (a bare JSON value such as a phone number string) as POST; a null
     * [spanId] gets a fresh nanoTime-based one.
     */
    constructor(dataStoreManager: AppComponents, context: Context, method: String, body: String, spanId: TraceId?, traceId: TraceId)
            : this(dataStoreManager, context, HttpMethod.POST, method, JsonBody(JSONObject.quote(body)), spanId ?: TraceId("kkdroid-" + System.nanoTime()), traceId, emptyMap())

    /**
     * Nullable only through the primary constructor; the other overloads always wrap a JSON body.
     */
    val body: JsonBody?

    constructor(dataStoreManager: AppComponents, context: Context, httpMethod: HttpMethod, path: String, body: JsonBody?, spanId: TraceId, traceId: TraceId, headers: Map<String, String>)
            : super(dataStoreManager, context, httpMethod, path, spanId, traceId, headers) {
        this.body = body
    }

    /**
     * The body carries the data, so no query string is added.
     */
    override fun getUrl(): String {
        return this.path
    }
}
