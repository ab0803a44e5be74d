package phonenumber

import app.consent.Consent

/** What the traveller does on the phone-number registration screen that the screen's model handles. */
sealed interface RegistrationPhoneNumberAction {
    /** A consent was switched on or off; [consent] carries its new state. */
    data class ConsentChanged(val consent: Consent) : RegistrationPhoneNumberAction
}
