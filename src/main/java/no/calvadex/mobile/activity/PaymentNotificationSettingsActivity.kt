/*
 * Routes every options-menu selection of the payment notification settings screen through
 * handleUp, paired with the MainActivity class.
 */
package no.calvadex.mobile.activity

import android.view.MenuItem
import dagger.hilt.android.AndroidEntryPoint
import no.calvadex.mobile.activity.fragment.PaymentNotificationSettingsFragment

/**
 * Hosts [PaymentNotificationSettingsFragment], the payment notification settings.
 */
@AndroidEntryPoint
class PaymentNotificationSettingsActivity : Hilt_PaymentNotificationSettingsActivity<PaymentNotificationSettingsFragment>() {
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Whatever handleUp returns is passed back unchanged, so true tells the framework the item
        // was consumed and stops further handling.
        return handleUp(item, MainActivity::class.java)
    }
}
