package app.lambdas

import android.content.Context
import app.datastore.AppComponents
import app.http.ResponseHandler
import app.misc.RequestLambda
import app.model.parcel.Authentication
import app.network.PostRequest
import app.network.ResponseMapper
import app.qrcode.QrCodeWriter
import no.calvadex.mobile.restful.TraceId
import org.json.JSONObject
import phone.PhoneNumber

/**
 * The call that starts a restore proved by a credential, picked by [kind]: 2, the app id and its
 * password ([Authentication.password]); 3, the phone number and the code sent to it by SMS. Both
 * post to the restore path of [RequestLambda] (kind 8), under the keys the profile calls use
 * (`instanceName`, `password`, `phoneNumber`, `verificationCode`); the answer names the id to
 * poll for the RECONSTRUCT topic.
 */
class CredentialRequestLambda(
    private val dataStoreManager: AppComponents,
    private val context: Context,
    private val traceId: TraceId,
    private val identity: Any,
    private val credential: Any,
    private val kind: Int,
) : (TraceId) -> Any? {
    override fun invoke(p1: TraceId): Any? {
        val body = when (kind) {
            2 -> JSONObject()
                .put("instanceName", identity as String)
                .put("password", (credential as Authentication).password)
            3 -> JSONObject()
                .put("phoneNumber", (identity as PhoneNumber).toJson())
                .put("verificationCode", credential as String)
            else -> throw IllegalStateException("Unknown credential $kind")
        }
        return QrCodeWriter.execute(
            PostRequest(dataStoreManager, context, RequestLambda.RECONSTRUCT_PATH, body, traceId = traceId),
            ResponseHandler(),
            ResponseMapper.IdentitySeven,
        )
    }
}
