package actions

import no.calvadex.mobile.feature.phoneNumber.countryCode.PickPhoneCountryCodeFragment

/**
 * A screen action without argument, on [receiver], by [kind]: 8 closes the country-code picker
 * without a choice ([PickPhoneCountryCodeFragment.cancelAndFinish]).
 */
class IndexedAction(@JvmField val receiver: Any?, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            8 -> (receiver as PickPhoneCountryCodeFragment).cancelAndFinish()
            else -> throw IllegalArgumentException("No action of kind $kind")
        }
    }
}
