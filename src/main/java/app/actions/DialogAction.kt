package app.actions

import androidx.compose.runtime.State
import no.calvadex.mobile.feature.phoneNumber.smsCode.RegistrationEnterSmsVerificationCodeFragment

/**
 * The confirm step of a dialog on the SMS-code screen, by number. Kind 22 answers "this phone
 * number is already registered": the dialog closes and the account of the number is restored
 * with the code the traveller entered ([smsCode], which the screen kept for this), as the
 * restore flow's own check of a code does.
 */
class DialogAction(
    private val kind: Int,
    private val fragment: RegistrationEnterSmsVerificationCodeFragment,
    private val smsCode: State<String>,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            22 -> {
                fragment.phoneAlreadyRegistered.postValue(false)
                val number = fragment.getDataAndConsentsFromBundle().phoneNumber ?: return
                fragment.restoreController.restoreWithCode(number, smsCode.value)
            }
            else -> throw IllegalArgumentException("No dialog action $kind")
        }
    }
}
