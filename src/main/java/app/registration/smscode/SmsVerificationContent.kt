/*
 * Renders the SMS code screen from state that is already observed, and overlays a confirmation
 * dialog while phoneAlreadyRegistered is true. Values are read from the State objects during
 * composition, so any change recomposes the content. User events reach the fragment through
 * SmsCodeCallbacks.
 */
package app.registration.smscode

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import app.actions.DialogAction
import app.common.ConfirmationDialog
import app.registration.content.RegistrationEnterSmsVerificationCodeContent
import app.registration.smscode.SmsVerificationActions.dismissErrorDialog
import app.registration.smscode.SmsVerificationActions.retryCountryAfterError
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.feature.phoneNumber.smsCode.RegistrationEnterSmsVerificationCodeFragment

@Composable
fun RegistrationEnterSmsVerificationCodeScreen(
    fragment: RegistrationEnterSmsVerificationCodeFragment,
    isProcessingContinueClicked: State<Boolean>,
    smsCodeHolder: State<String>,
    smsVerificationError: State<AppException?>,
    phoneAlreadyRegistered: State<Boolean>
) {
    val dataAndConsents = fragment.getDataAndConsentsFromBundle()
    val isProcessing = isProcessingContinueClicked.value
    val smsCode = smsCodeHolder.value
    val error = smsVerificationError.value
    // A new instance is built on each recomposition; it holds only the fragment reference.
    val callbacks = SmsCodeCallbacks(fragment)
    RegistrationEnterSmsVerificationCodeContent(
        dataAndConsents,
        isProcessing,
        smsCode,
        callbacks::onSmsCodeChanged,
        error,
        callbacks::onVerificationError,
        fragment.resendSmsCode,
        callbacks::onContinueClicked,
        fragment.scrollState,
    )
    val phoneAlreadyRegisteredValue = phoneAlreadyRegistered.value
    if (phoneAlreadyRegisteredValue) {
        // Resets the processing flag that onContinueClicked set to true. This post repeats on
        // every composition while the dialog is shown.
        fragment.isProcessingContinueClicked.postValue(false)
        // Both trailing handlers clear phoneAlreadyRegistered, so the dialog leaves composition
        // once that value reaches the State; the first handler also navigates back to the source
        // activity.
        ConfirmationDialog(
            stringResource(2131952005),
            stringResource(2131952004, fragment.getString(2131951688)),
            stringResource(2131951973),
            DialogAction(22, fragment, smsCodeHolder),
            stringResource(2131951750),
            { fragment.dismissErrorDialog() },
            { fragment.retryCountryAfterError() },
        )
    }
}
