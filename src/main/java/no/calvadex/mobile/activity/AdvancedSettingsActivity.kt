/*
 * Hosts AdvancedSettingsFragment under its Hilt base class. onCreate runs the base setup first,
 * then titles the action bar through ViewFinder. Each menu selection goes to handleUp, with
 * SettingsActivity passed along.
 */
package no.calvadex.mobile.activity

import android.os.Bundle
import android.view.MenuItem
import dagger.hilt.android.AndroidEntryPoint
import no.calvadex.mobile.R
import no.calvadex.mobile.feature.advancedSettings.AdvancedSettingsFragment
import views.ViewFinder

@AndroidEntryPoint
class AdvancedSettingsActivity : Hilt_AdvancedSettingsActivity<AdvancedSettingsFragment>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewFinder.setUpActionBar(this, R.string.pref_advanced_settings, true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return handleUp(item, SettingsActivity::class.java)
    }
}
