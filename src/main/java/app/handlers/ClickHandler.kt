package app.handlers

import android.content.Context
import android.content.Intent
import no.calvadex.mobile.activity.PickPhoneCountryCodeActivity
import no.calvadex.mobile.feature.phoneNumber.enterPhoneNumber.RegistrationEnterPhoneNumberFragment

/**
 * A tap of the phone registration screen, picked by [kind]; 19: the calling code was tapped, so
 * the country code picker opens for [fragment] (its result comes back to the fragment's
 * picker launcher).
 */
class ClickHandler(
    private val kind: Int,
    private val context: Context,
    private val fragment: RegistrationEnterPhoneNumberFragment,
) : () -> Unit {
    override fun invoke() {
        if (kind != 19) throw IllegalStateException("Unknown click $kind")
        fragment.pickPhoneCountryCodeLauncher.launch(Intent(context, PickPhoneCountryCodeActivity::class.java))
    }
}
