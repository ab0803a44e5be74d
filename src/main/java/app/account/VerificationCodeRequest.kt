package app.account

import android.content.Context
import app.http.ResponseHandler
import app.datastore.AppComponents
import phone.PhoneNumber
import app.network.PostRequest
import app.network.ResponseMapper
import app.qrcode.QrCodeWriter
import no.calvadex.mobile.restful.TraceId
import kotlin.coroutines.Continuation

class VerificationCodeRequest(
    private val dataStoreManager: AppComponents,
    private val traceId: TraceId,
    private val phoneNumber: PhoneNumber
) : suspend (Context) -> Unit {

    /** As the compiled-form launchers build it; the continuation parameter is not used. */
    constructor(dataStoreManager: AppComponents, traceId: TraceId, phoneNumber: PhoneNumber, continuation: Continuation<*>?) :
        this(dataStoreManager, traceId, phoneNumber)

    /** The request as the screens' task: sends the code to the phone number. */
    override suspend fun invoke(context: Context) = request(context)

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
