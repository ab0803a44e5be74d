/*
 * Lets handleUp, given the MainActivity class, decide every options-menu selection on the
 * single-ticket screen.
 */
package no.calvadex.mobile.activity

import android.view.MenuItem
import dagger.hilt.android.AndroidEntryPoint
import no.calvadex.mobile.activity.fragment.ViewTicketFragment

/**
 * Hosts [ViewTicketFragment], which shows one ticket (see ViewTicketIntents).
 */
@AndroidEntryPoint
class ViewTicketActivity : Hilt_ViewTicketActivity<ViewTicketFragment>() {
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Its boolean is returned unchanged, and true marks the item as consumed.
        return handleUp(item, MainActivity::class.java)
    }
}
