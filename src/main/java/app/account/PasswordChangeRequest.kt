/*
 * Changes the instance password by posting the current and new passwords as JSON to the password
 * endpoint and sending the request through QrCodeWriter with ResponseMapper.VOID_ONE.
 */
package app.account

import android.content.Context
import app.datastore.AppComponents
import app.network.PostRequest
import app.network.ResponseMapper
import app.qrcode.QrCodeWriter
import app.http.ResponseHandler
import no.calvadex.mobile.restful.TraceId
import org.json.JSONObject

class PasswordChangeRequest(
    private val dataStoreManager: AppComponents,
    private val traceId: TraceId,
    private val currentPassword: String,
    private val newPassword: String
) {

    suspend fun change(context: Context) {
        val jsonObject = JSONObject()
        jsonObject.put("currentPassword", currentPassword)
        jsonObject.put("newPassword", newPassword)

        // This is the same endpoint as the biometric change; only the body differs, with
        // newPassword in place of the biometric hash data.
        val request = PostRequest(dataStoreManager, context, "v2/instance/password", jsonObject, traceId)

        QrCodeWriter.send(request, ResponseHandler(), ResponseMapper.VOID_ONE)
    }
}
