package app.account

import android.content.Context
import app.consent.DataAndConsents
import app.datastore.AppComponents
import app.http.ResponseHandler
import app.network.GetRequest
import app.network.ResponseMapper
import app.qrcode.QrCodeWriter
import kotlin.coroutines.Continuation
import no.calvadex.mobile.restful.TraceId

/**
 * Reads the traveller's profile from the backend ("v2/profile"): the registered phone number and
 * the consents given. The continuation parameter is not used (the loader is the screens' task,
 * run with their context).
 */
class ProfileLoader(
    private val dataStoreManager: AppComponents,
    private val traceId: TraceId,
    continuation: Continuation<*>? = null,
) : suspend (Context) -> DataAndConsents {

    override suspend fun invoke(context: Context): DataAndConsents {
        val request = GetRequest(dataStoreManager, context, "v2/profile", traceId = traceId)
        return QrCodeWriter.execute(request, ResponseHandler(), ResponseMapper.ParseConsents)
            ?: throw IllegalStateException("Content not parsed")
    }
}
