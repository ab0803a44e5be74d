package app.account

import android.content.Context
import app.http.ResponseHandler
import app.datastore.AppComponents
import phone.PhoneNumber
import app.network.PostRequest
import app.network.ResponseMapper
import app.qrcode.QrCodeWriter
import no.calvadex.mobile.restful.TraceId

class VerificationCodeRequest(
    private val dataStoreManager: AppComponents,
    private val traceId: TraceId,
    private val phoneNumber: PhoneNumber
) {

    suspend fun request(context: Context) {
        // The raw phone number is the body and the fifth argument is null; the result is handled
        // by the shared handler with the default mapper.
        val request = PostRequest(
            dataStoreManager,
            context,
            "v2/profile/verificationCode",
            phoneNumber.phoneNumberE164,
            null,
            traceId
        )

        QrCodeWriter.send(request, ResponseHandler(), ResponseMapper.DEFAULT)
    }
}
