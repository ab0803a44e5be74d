package app.misc

import android.content.Context
import app.datastore.AppComponents
import app.loader.DataLoader
import app.network.PostRequest
import app.qrcode.QrCodeWriter as RequestExecutor
import no.calvadex.mobile.restful.TraceId
import org.json.JSONObject

/**
 * The first call of an asynchronous payment request, made with the poll's trace id; [kind] picks
 * the request. Kind 6 renames a stored payment reference: [path] is the reference's address and
 * [value] its new name. It returns the server's answer, which the poll then waits on.
 */
class MultiArgLambda(
    private val dataStoreManager: AppComponents,
    private val context: Context,
    private val path: String,
    private val value: String,
    private val kind: Int,
) : (TraceId) -> Any? {
    override fun invoke(traceId: TraceId): Any? = when (kind) {
        6 -> {
            // The name goes under the field that PaymentReference stores it in.
            val body = JSONObject().put("customName", value)
            // This PostRequest overload sends PUT: the stored reference is updated in place.
            val request = PostRequest(dataStoreManager, context, path, body, traceId = traceId)
            RequestExecutor.execute(request, DataLoader()) { it }
        }
        else -> throw IllegalArgumentException("Unknown request kind $kind")
    }
}
