/*
 * Shows the ticket renewal fragment. The toolbar is set up with the top-up heading and then
 * hidden, and Up goes through handleUp toward MainActivity.
 */
package no.calvadex.mobile.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.RenewTicketFragment
import views.ViewFinder

class RenewTicketActivity : Hilt_RenewTicketActivity<RenewTicketFragment>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewFinder.setupToolbar(this, R.string.topup_heading, true)
        // Setup still runs so the toolbar is configured, but it is hidden right after.
        ViewFinder.getToolbar(this).visibility = View.GONE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return handleUp(item, MainActivity::class.java)
    }
}
