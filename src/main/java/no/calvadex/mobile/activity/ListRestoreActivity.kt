/*
 * Hosts ListRestoreFragment under its Hilt base class. After the base onCreate, it titles the
 * action bar, and it sends each menu selection to handleUp with SettingsActivity.
 */
package no.calvadex.mobile.activity

import android.os.Bundle
import android.view.MenuItem
import dagger.hilt.android.AndroidEntryPoint
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.ListRestoreFragment
import views.ViewFinder

@AndroidEntryPoint
class ListRestoreActivity : Hilt_ListRestoreActivity<ListRestoreFragment>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewFinder.setUpActionBar(this, R.string.pref_restore_title, true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return handleUp(item, SettingsActivity::class.java)
    }
}
