package no.calvadex.mobile.activity

import dagger.hilt.android.AndroidEntryPoint
import no.calvadex.mobile.feature.phoneNumber.countryCode.PickPhoneCountryCodeFragment

/**
 * Hosts [PickPhoneCountryCodeFragment]; the picked country code goes back to the caller as this
 * activity's result.
 */
@AndroidEntryPoint
class PickPhoneCountryCodeActivity : Hilt_PickPhoneCountryCodeActivity<PickPhoneCountryCodeFragment>()
