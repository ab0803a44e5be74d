package app.authentication

import androidx.compose.runtime.Composable
import no.calvadex.mobile.feature.phoneNumber.enterPhoneNumber.RegistrationEnterPhoneNumberFragment

/**
 * The phone-number screen as its fragment shows it: the screen's content inside the app's themed
 * surface (kind 1 of [PhoneNumberScreenContent]).
 */
@Composable
fun PhoneNumberScreenContent(fragment: RegistrationEnterPhoneNumberFragment) {
    PhoneNumberScreenContent(fragment, 1).Content()
}
