package sms

import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.ServerException
import no.calvadex.mobile.feature.phoneNumber.smsCode.RegistrationEnterSmsVerificationCodeFragment

/**
 * The screen's own handling of a failed check of [smsCode] on [fragment] (the onError of the
 * restore-aware verifySmsCode, whose handler hands it the codes it knows): a number that is
 * already registered opens the screen's dialog, a wrong or expired code is shown on the screen.
 * Either way the screen stops showing progress.
 */
@Suppress("UNUSED_PARAMETER")
fun SmsCallback(fragment: RegistrationEnterSmsVerificationCodeFragment, smsCode: String): (AppException) -> Unit = { error ->
    fragment.isProcessingContinueClicked.postValue(false)
    if (error is ServerException && error.messageCode.code == "PHONE_NUMBER_ALREADY_EXIST") {
        fragment.phoneAlreadyRegistered.postValue(true)
    } else {
        fragment.smsVerificationError.postValue(error)
    }
}
