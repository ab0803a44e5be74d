/*
 * Routes screen events into the fragment's LiveData: typed codes and errors update its holders,
 * and Continue marks processing before verification starts.
 */
package app.registration.smscode

import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.feature.phoneNumber.smsCode.RegistrationEnterSmsVerificationCodeFragment

class SmsCodeCallbacks(
    private val fragment: RegistrationEnterSmsVerificationCodeFragment,
) {
    fun onSmsCodeChanged(smsCode: String) {
        // Assigns value directly, so this must run on the main thread; the other two methods use
        // postValue, which may be called from any thread.
        fragment.smsCodeHolder.value = smsCode
    }

    fun onVerificationError(exception: AppException?) {
        fragment.smsVerificationError.postValue(exception)
    }

    fun onContinueClicked(smsCode: String) {
        fragment.isProcessingContinueClicked.postValue(true)
        fragment.doSmsCodeVerificationAndErrorHandling(smsCode)
    }
}
