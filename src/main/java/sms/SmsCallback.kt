package sms

import app.registration.smscode.FragmentActionHandler
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.ServerException
import no.calvadex.mobile.feature.phoneNumber.smsCode.RegistrationEnterSmsVerificationCodeFragment

/**
 * The handler of a check of [smsCode] on [fragment]'s screen: success goes back to the screen the
 * registration came from; a number that is already registered opens the screen's dialog, and a
 * wrong or expired code is shown on the screen. Either way the screen stops showing progress.
 */
@Suppress("UNUSED_PARAMETER")
fun SmsCallback(fragment: RegistrationEnterSmsVerificationCodeFragment, smsCode: String): FragmentActionHandler {
    val context = fragment.requireContext()
    val onError: (AppException) -> Unit = { error ->
        fragment.isProcessingContinueClicked.postValue(false)
        if (error is ServerException && error.messageCode.code == "PHONE_NUMBER_ALREADY_EXIST") {
            fragment.phoneAlreadyRegistered.postValue(true)
        } else {
            fragment.smsVerificationError.postValue(error)
        }
    }
    return FragmentActionHandler(
        context,
        fragment,
        onError,
        fragment.dialogController,
        fragment.offlineSnackbarController,
        // The same waiting text as the screen's own check (SmsVerificationScreen).
        context.getString(2131953077),
    )
}
