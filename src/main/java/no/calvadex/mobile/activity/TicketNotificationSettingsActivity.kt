/*
 * Passes each options-menu item of the ticket notification settings screen to handleUp, naming
 * MainActivity as the class that call receives.
 */
package no.calvadex.mobile.activity

import android.view.MenuItem
import dagger.hilt.android.AndroidEntryPoint
import no.calvadex.mobile.activity.fragment.TicketNotificationSettingsFragment

/**
 * Hosts [TicketNotificationSettingsFragment], the ticket notification settings.
 */
@AndroidEntryPoint
class TicketNotificationSettingsActivity : Hilt_TicketNotificationSettingsActivity<TicketNotificationSettingsFragment>() {
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The return value is handleUp's own and tells the framework whether the selection was
        // consumed here.
        return handleUp(item, MainActivity::class.java)
    }
}
