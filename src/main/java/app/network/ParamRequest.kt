/*
 * Adds query parameters to requests whose URL carries them, such as GET and DELETE, and getUrl
 * joins the path and the parameters.
 */
package app.network

import android.content.Context
import app.datastore.AppComponents
import no.calvadex.mobile.restful.TraceId
import java.net.URLEncoder

abstract class ParamRequest(
    dataStoreManager: AppComponents,
    context: Context,
    httpMethod: HttpMethod,
    path: String,
    val queryParams: List<Pair<String, String>>,
    spanId: TraceId,
    traceId: TraceId,
    headers: Map<String, String>)
    : BaseRequest(dataStoreManager, context, httpMethod, path, spanId, traceId, headers) {

    override fun getUrl(): String {
        val url = StringBuilder(path)
        if (queryParams.isNotEmpty()) {
            url.append("?")
            val iterator = queryParams.iterator()
            while (iterator.hasNext()) {
                val param = iterator.next()
                // Only values are URL-encoded as UTF-8 and names are appended as given, so [(q, "a
                // b")] on path search gives search?q=a+b.
                url.append(param.first).append("=").append(URLEncoder.encode(param.second, "UTF-8"))
                if (iterator.hasNext())
                    url.append("&")
            }
        }
        return url.toString()
    }
}
