/*
 * Hosts the restore summary fragment with a titled toolbar. Up targets SettingsActivity through
 * handleUp, which finishes when settings sits directly below and otherwise starts it.
 */
package no.calvadex.mobile.activity

import android.os.Bundle
import android.view.MenuItem
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.RestoreSummaryFragment
import views.ViewFinder

class RestoreSummaryActivity : Hilt_RestoreSummaryActivity<RestoreSummaryFragment>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewFinder.setupToolbar(this, R.string.restore_title, true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return handleUp(item, SettingsActivity::class.java)
    }
}
