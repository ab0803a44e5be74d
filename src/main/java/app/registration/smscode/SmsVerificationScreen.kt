/*
 * The entry composable turns the fragment's four LiveData fields into Compose State and hands
 * them, inside the app theme, to the overload that takes State. verifySmsCode sends a typed code
 * to the restore controller for the restore source. For every other source it sends the code to an
 * SmsCodeVerificationHandler launched through AppComponents.
 */
package app.registration.smscode

import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import app.account.SmsCodeVerificationRequest
import app.authentication.PhoneRegistrationSource
import app.context.UiUtils.Companion.ThemedSurface as AppTheme
import app.datastore.AppComponents
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.feature.phoneNumber.smsCode.RegistrationEnterSmsVerificationCodeFragment

@Composable
fun RegistrationEnterSmsVerificationCodeScreen(fragment: RegistrationEnterSmsVerificationCodeFragment) {
    // The error state starts from the current LiveData value; the other three start at false or an
    // empty code until their LiveData emits.
    val smsVerificationError = fragment.smsVerificationError.observeAsState(fragment.smsVerificationError.value)
    val phoneAlreadyRegistered = fragment.phoneAlreadyRegistered.observeAsState(false)
    val smsCodeHolder = fragment.smsCodeHolder.observeAsState("")
    val isProcessingContinueClicked = fragment.isProcessingContinueClicked.observeAsState(false)

    AppTheme {
        RegistrationEnterSmsVerificationCodeScreen(
            fragment,
            isProcessingContinueClicked,
            smsCodeHolder,
            smsVerificationError,
            phoneAlreadyRegistered,
        )
    }
}

fun RegistrationEnterSmsVerificationCodeFragment.verifySmsCode(smsCode: String, onError: (AppException) -> Unit) {
    // A detached fragment has no context, so nothing is verified and onError is not called.
    val context = context ?: return
    when (getRegistrationSource()) {
        PhoneRegistrationSource.RESTORE_TYPE -> {
            val number = getDataAndConsentsFromBundle().phoneNumber
            // A missing number skips the restore silently, unlike restartCountdown, which throws
            // in that case.
            if (number != null) {
                restoreController.restoreWithCode(number, smsCode)
            }
        }
        else -> {
            val dataAndConsents = getDataAndConsentsFromBundle()
            val dataStoreManager = dataStoreManager
            val traceId = fragmentTraceId
            // onError goes only to this handler, so only sources other than the restore source
            // report errors through it.
            val handler = SmsCodeVerificationHandler(
                context,
                this,
                onError,
                dialogController,
                offlineSnackbarController,
                context.getString(2131953077),
            )
            AppComponents.launch(
                dataStoreManager,
                traceId,
                handler,
                SmsCodeVerificationRequest(dataStoreManager, traceId, smsCode, dataAndConsents),
            )
        }
    }
}
