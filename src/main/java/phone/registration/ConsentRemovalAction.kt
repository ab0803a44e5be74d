package phone.registration

import androidx.compose.runtime.MutableState
import app.consent.Consent
import no.calvadex.mobile.feature.phoneNumber.registration.PhoneRegistrationFragment

/**
 * kind selects the behaviour: 0 clears a pending consent, 1 closes the delete dialog. The state is
 * untyped, so each constructor fixes the kind that matches its state type.
 */
class ConsentRemovalAction private constructor(
    private val kind: Int,
    private val state: MutableState<*>,
    private val fragment: PhoneRegistrationFragment) : Function0<Unit> {

    constructor(consentState: MutableState<Consent?>, fragment: PhoneRegistrationFragment) :
            this(0, consentState, fragment)

    constructor(fragment: PhoneRegistrationFragment, showDialog: MutableState<Boolean>) :
            this(1, showDialog, fragment)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                // Remove the consent first, then clear the state; clearing it is what closes the
                // consent dialog.
                val consentState = state as MutableState<Consent?>
                consentState.value?.let { fragment.removeConsent(it) }
                consentState.value = null
            }
            else -> {
                (state as MutableState<Boolean>).value = false
                // first throws if no consent has isPhoneNumberConsent set.
                fragment.removeConsent(
                    fragment.phoneNumberViewModel.dataAndConsents.consents.first { it.isPhoneNumberConsent }
                )
            }
        }
    }
}
