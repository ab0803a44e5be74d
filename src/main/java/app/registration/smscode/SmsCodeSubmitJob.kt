/*
 * Passes one code to the verification fragment and then scrolls it to the bottom. The same work is
 * available as a suspend lambda taking a scope or through run.
 */
package app.registration.smscode

import kotlinx.coroutines.CoroutineScope
import no.calvadex.mobile.feature.phoneNumber.smsCode.RegistrationEnterSmsVerificationCodeFragment

class SmsCodeSubmitJob(
    private val fragment: RegistrationEnterSmsVerificationCodeFragment,
    private val otp: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        fragment.inputOtp(otp)
        // The scroll is posted to the main looper, so it runs on the main thread after inputOtp
        // returns, whatever thread the coroutine uses.
        android.os.Handler(android.os.Looper.getMainLooper()).post { fragment.scrollToBottom() }
    }
}
