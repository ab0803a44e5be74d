package app.account

import android.content.Context
import app.datastore.AppComponents
import app.http.ResponseHandler
import app.model.parcel.Authentication
import app.model.parcel.BiometricToken
import app.network.PostRequest
import app.network.ResponseMapper
import app.qrcode.QrCodeWriter
import kotlin.coroutines.Continuation
import no.calvadex.mobile.restful.TraceId
import org.json.JSONObject

/**
 * Sets the password the traveller chose ([authentication]'s password) on this device's instance;
 * with biometric unlock on, the biometric token goes with it, as in the biometric password change.
 * The continuation parameter is not used (the task runs with the screen's context).
 */
class SavePasswordCoroutine(
    private val authentication: Authentication,
    private val dataStoreManager: AppComponents,
    private val traceId: TraceId,
    continuation: Continuation<*>?,
) : suspend (Context) -> Unit {

    override suspend fun invoke(context: Context) {
        authentication.biometric = AppDataManager.ensureBioAuthToken(context, authentication.biometric)
        val json = JSONObject()
        json.put("newPassword", authentication.password)
        val biometric = authentication.biometric
        if (biometric is BiometricToken) {
            json.put("biometricHashData", biometric.token)
        }
        val request = PostRequest(dataStoreManager, context, "v2/instance/password", json, traceId = traceId)
        QrCodeWriter.send(request, ResponseHandler(), ResponseMapper.VoidOne)
    }
}
