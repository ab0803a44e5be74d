package no.calvadex.mobile.activity

import dagger.hilt.android.AndroidEntryPoint
import no.calvadex.mobile.feature.phoneNumber.enterPhoneNumber.RegistrationEnterPhoneNumberFragment

/** Hosts [RegistrationEnterPhoneNumberFragment], the phone number step of the registration. */
@AndroidEntryPoint
class RegistrationEnterPhoneNumberActivity : Hilt_RegistrationEnterPhoneNumberActivity<RegistrationEnterPhoneNumberFragment>()
