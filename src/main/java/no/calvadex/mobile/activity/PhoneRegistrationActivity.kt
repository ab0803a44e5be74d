/*
 * Sends every options-menu selection of the phone registration screen, not only Up, to handleUp
 * along with the MainActivity class.
 */
package no.calvadex.mobile.activity

import android.view.MenuItem
import dagger.hilt.android.AndroidEntryPoint
import no.calvadex.mobile.feature.phoneNumber.registration.PhoneRegistrationFragment

/**
 * Hosts [PhoneRegistrationFragment], the phone number registration (see PhoneRegistrationIntents).
 */
@AndroidEntryPoint
class PhoneRegistrationActivity : Hilt_PhoneRegistrationActivity<PhoneRegistrationFragment>() {
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Unlike the pickers that set RESULT_CANCELED themselves, no result is set here; handleUp
        // decides the outcome and the consumed flag.
        return handleUp(item, MainActivity::class.java)
    }
}
