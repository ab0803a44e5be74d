package app.account

import android.content.Context
import app.cache.CacheType as RefreshTarget
import app.consent.DataAndConsents
import app.context.AppHelpers
import app.datastore.AppComponents
import app.http.ResponseHandler
import app.loader.DataLoader
import app.network.ApiClient
import app.network.PostRequest
import app.network.ResponseMapper
import app.qrcode.QrCodeWriter
import app.ticket.request2.PaymentTopic
import app.ui.ViewFinder
import no.calvadex.mobile.exception.MessageException
import no.calvadex.mobile.restful.TraceId
import org.json.JSONArray
import org.json.JSONObject

/**
 * Registers the phone number of [dataAndConsents] with the code the traveller got by SMS (see
 * VerificationCodeRequest, which has it sent): the profile (v2/profile) is updated with the number,
 * the code and the consents, and, once the backend has accepted it, the registration is recorded
 * on the device as ConsentUpdate records it. Run as the SMS-code screen's task.
 */
class SmsCodeVerificationRequest(
    private val dataStoreManager: AppComponents,
    private val traceId: TraceId,
    private val smsCode: String,
    private val dataAndConsents: DataAndConsents,
) : suspend (Context) -> Unit {

    override suspend fun invoke(context: Context) {
        val answer = ApiClient.sendRequest(
            dataStoreManager,
            context,
            traceId,
            listOf(PaymentTopic.SETTINGS, PaymentTopic.ERROR),
        ) { _ ->
            val consents = JSONArray()
            for (consent in dataAndConsents.consents) {
                consents.put(JSONObject().put("legalBasisRef", consent.consentId).put("userApproved", consent.approved))
            }
            val body = JSONObject()
                .put("instanceName", AppHelpers.getInputCode(context))
                .put("verificationCode", smsCode)
                .put("consents", consents)
            dataAndConsents.phoneNumber?.let { body.put("phoneNumber", it.toJson()) }
            QrCodeWriter.execute(PostRequest(dataStoreManager, context, "v2/profile", body, traceId = traceId), ResponseHandler(), ResponseMapper.IdentitySeven)
        }
        when (answer.topic) {
            PaymentTopic.SETTINGS -> {
                AppDataManager.logPhoneNumberRegistration(context, dataAndConsents, traceId)
                DataLoader.refreshUpdateTypes(traceId, RefreshTarget.ACTIONS)
            }
            PaymentTopic.ERROR -> throw MessageException(ViewFinder.buildMessage(context, answer.json), null, traceId)
            else -> throw IllegalStateException("Invalid topic ${answer.topic}")
        }
    }
}
