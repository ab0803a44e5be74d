/*
 * Hosts the statistics settings fragment with a titled toolbar. Up goes through handleUp toward
 * SettingsActivity, finishing if settings is directly below and starting it otherwise.
 */
package no.calvadex.mobile.activity

import android.os.Bundle
import android.view.MenuItem
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.StatisticsSettingsFragment
import views.ViewFinder

class StatisticsSettingsActivity :
    Hilt_StatisticsSettingsActivity<StatisticsSettingsFragment>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewFinder.setupToolbar(this, R.string.statistics_heading, true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return handleUp(item, SettingsActivity::class.java)
    }
}
