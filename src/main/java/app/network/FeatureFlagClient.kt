/*
 * Asks the backend whether a named feature flag is on. It runs a GET to "v2/feature/<flag>"
 * through QrCodeWriter.execute and returns the body's "enabled" boolean; a null result throws
 * IllegalStateException.
 */
package app.network

import android.content.Context
import app.datastore.AppComponents
import app.http.ResponseHandler
import app.qrcode.QrCodeWriter
import no.calvadex.mobile.restful.TraceId

class FeatureFlagClient(
    val fetcher: AppComponents
) {
    fun isFeatureEnabled(
        context: Context,
        featureFlag: String,
        traceId: TraceId
    ): Boolean {
        val path = "v2/feature/$featureFlag"
        val requestMethod = GetRequest(fetcher, context, method = path, traceId = traceId)
        return QrCodeWriter.execute(requestMethod, ResponseHandler(), ResponseMapper.ParseFeatureEnabled)
            ?: throw IllegalStateException("Ingen respons fra isFeatureEnabled")
    }
}
