/*
 * Handles the pickup code screen's options menu by handing each selected item to handleUp with the
 * MainActivity class.
 */
package no.calvadex.mobile.activity

import android.view.MenuItem
import dagger.hilt.android.AndroidEntryPoint
import no.calvadex.mobile.activity.fragment.ViewPickupCodeFragment

/**
 * Hosts [ViewPickupCodeFragment], which shows a pickup code (see PickupCodeIntents).
 */
@AndroidEntryPoint
class ViewPickupCodeActivity : Hilt_ViewPickupCodeActivity<ViewPickupCodeFragment>() {
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // No item id is checked here, so any menu item besides Up also reaches handleUp.
        return handleUp(item, MainActivity::class.java)
    }
}
