package app.network

import android.content.Context
import app.consent.DataAndConsents
import app.datastore.AppComponents
import app.http.ResponseHandler
import app.qrcode.QrCodeWriter
import no.calvadex.mobile.restful.TraceId
import org.json.JSONArray
import org.json.JSONObject

/**
 * The call that starts the update of the traveller's profile (v2/profile): the phone number and
 * each consent with its answer, in the fields the profile is read back with (legalBasisRef,
 * userApproved), for the instance [instanceName]. The answer names the id to poll for.
 */
fun ConsentUpdateRequestFactory(
    dataConsents: DataAndConsents,
    instanceName: String,
    client: AppComponents,
    context: Context,
    traceId: TraceId,
): RequestFactory = { _ ->
    val consents = JSONArray()
    for (consent in dataConsents.consents) {
        consents.put(JSONObject().put("legalBasisRef", consent.consentId).put("userApproved", consent.approved))
    }
    val body = JSONObject()
        .put("instanceName", instanceName)
        .put("consents", consents)
    dataConsents.phoneNumber?.let { body.put("phoneNumber", it.toJson()) }
    QrCodeWriter.execute(PostRequest(client, context, "v2/profile", body, traceId = traceId), ResponseHandler(), ResponseMapper.IdentitySeven)
}
