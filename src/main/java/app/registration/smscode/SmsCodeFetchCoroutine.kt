package app.registration.smscode

import app.http.ResponseHandler
import app.network.GetRequest
import app.network.ResponseMapper
import app.qrcode.QrCodeWriter
import kotlinx.coroutines.CoroutineScope
import no.calvadex.mobile.feature.phoneNumber.smsCode.RegistrationEnterSmsVerificationCodeFragment

/**
 * Gets the SMS code that a test environment's backend holds for one of the screen's test numbers
 * (no SMS reaches those) and types it into the screen ([RegistrationEnterSmsVerificationCodeFragment.inputOtp]).
 * The code is read from the resource a code is asked for (`v2/profile/verificationCode`), by GET
 * with the number (E.164) as its `phoneNumber` parameter. The tree shows no form for the answer;
 * the plainest is taken: the body is the code itself, bare or as a JSON string (as the number is
 * sent). Blocks on the request, so it runs off the main thread (see [SmsCodeLoadCoroutine]).
 */
class SmsCodeFetchCoroutine(
    private val fragment: RegistrationEnterSmsVerificationCodeFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val context = fragment.context ?: return
        val number = fragment.getDataAndConsentsFromBundle().phoneNumber ?: return
        val request = GetRequest(
            fragment.dataStoreManager,
            context,
            "v2/profile/verificationCode",
            listOf("phoneNumber" to number.phoneNumberE164),
            traceId = fragment.fragmentTraceId,
        )
        val code = QrCodeWriter.execute(request, ResponseHandler(), ResponseMapper.PassThrough)
            ?.trim()?.trim('"')
            ?.takeIf { it.isNotEmpty() } ?: return
        fragment.inputOtp(code)
    }
}
