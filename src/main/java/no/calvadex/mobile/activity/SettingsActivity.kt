/*
 * Hosts the settings fragment with a titled toolbar. Up targets MainActivity through handleUp,
 * which finishes or starts the main screen depending on the activity stack.
 */
package no.calvadex.mobile.activity

import android.os.Bundle
import android.view.MenuItem
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.SettingsFragment
import views.ViewFinder

class SettingsActivity : Hilt_SettingsActivity<SettingsFragment>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewFinder.setupToolbar(this, R.string.settings_heading, true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return handleUp(item, MainActivity::class.java)
    }
}
