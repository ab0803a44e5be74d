/*
 * Routes the outcomes of a biometric prompt to a BiometricPromptController: success reports true
 * and error code 10 reports false through BiometricPromptController.result, every other error
 * opens the credential prompt, and onDismiss only logs.
 */
package app.ui3

import android.content.Context
import androidx.biometric.BiometricPrompt.AuthenticationResult as AuthResult
import app.context.UiUtils
import app.model.parcel.TextAndMessage
import app.ui2.AppLog
import no.calvadex.mobile.R

class BiometricAuthCallback(
    val authController: BiometricPromptController,
    val errorState: TextAndMessage,
    val context: Context
) : UiUtils() {

    override fun onTextChanged(errorCode: Int, errString: CharSequence) {
        AppLog.w("r8.b", "Auth error (" + errorCode + "): " + errString)
        when (errorCode) {
            10 -> BiometricPromptController.result(
                authController,
                false
            )
            // Code 13 shows errorState unchanged.
            13 -> authController.showCredentialPrompt(errorState)
            else -> {
                // Codes 5 and 12 keep errorState's own message; any other code, e.g. 7, shows the
                // localized failure title, ": " and errString; errorState's title stays either
                // way.
                val message =
                    if (errorCode != 5 && errorCode != 12) {
                        context.getString(R.string.authentication_failed_title) + ": " + errString
                    } else {
                        errorState.getMessage()
                    }
                authController.showCredentialPrompt(
                    TextAndMessage(errorState.getTitle(), message)
                )
            }
        }
    }

    override fun onDismiss() {
        AppLog.i("r8.b", "Authentication failed", true)
    }

    override fun onSucceeded(result: AuthResult) {
        BiometricPromptController.result(
            authController,
            true
        )
    }
}
