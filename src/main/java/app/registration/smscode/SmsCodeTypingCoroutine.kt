/*
 * Animates an SMS code into the fragment's code holder, one growing prefix per step, when launched
 * as a suspend lambda.
 */
package app.registration.smscode

import kotlinx.coroutines.CoroutineScope
import no.calvadex.mobile.feature.phoneNumber.smsCode.RegistrationEnterSmsVerificationCodeFragment

class SmsCodeTypingCoroutine(
    private val fragment: RegistrationEnterSmsVerificationCodeFragment,
    private val smsCode: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = typeSmsCode()

    fun typeSmsCode() {
        // Publishes the code one more character at a time, half a second apart.
        for (i in smsCode.indices) {
            // For "1234" this posts "1", "12", "123", "1234" and sleeps after each, about two
            // seconds in all; an empty code posts nothing.
            fragment.smsCodeHolder.postValue(smsCode.substring(0, i + 1))
            try {
                Thread.sleep(500)
            } catch (e: InterruptedException) {
            }
        }
    }
}
