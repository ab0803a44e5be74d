/*
 * Changes the instance password using a biometric token as proof. It first makes sure the
 * authentication holds a token, then posts the current password with that token's hash data to the
 * password endpoint, and once the send returns it sets a boolean flag in the app's default shared
 * preferences.
 */
package app.account

import android.content.Context
import app.datastore.AppComponents
import app.model.parcel.Authentication
import app.model.parcel.BiometricToken as BioAuthToken
import app.network.PostRequest
import app.network.ResponseMapper
import app.qrcode.QrCodeWriter
import app.http.ResponseHandler
import app.context.AppHelpers
import no.calvadex.mobile.restful.TraceId
import org.json.JSONObject

class BiometricPasswordChange(
    private val authentication: Authentication,
    private val dataStoreManager: AppComponents,
    private val traceId: TraceId
) {

    suspend fun change(context: Context) {
        authentication.biometric = AppDataManager.ensureBioAuthToken(context, authentication.biometric)

        val jsonObject = JSONObject()
        jsonObject.put("currentPassword", authentication.password)
        // The cast expects ensureBioAuthToken to have left a BioAuthToken in the field; any other
        // type throws ClassCastException before anything is sent.
        jsonObject.put("biometricHashData", (authentication.biometric as BioAuthToken).token)

        val request = PostRequest(dataStoreManager, context, "v2/instance/password", jsonObject, traceId)

        QrCodeWriter.send(request, ResponseHandler(), ResponseMapper.PARSE_NOTHING)

        // The flag is written only after send has returned, so if send throws, the flag is left as
        // it was.
        AppHelpers.putBoolean2(context.getSharedPreferences(context.packageName + "_preferences", 0), "BA.ia", true)
    }
}
