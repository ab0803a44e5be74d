/*
 * Hosts InfoPageFragment under its Hilt base class. After the base onCreate, it titles the action
 * bar, and it sends each menu selection to handleUp with MainActivity.
 */
package no.calvadex.mobile.activity

import android.os.Bundle
import android.view.MenuItem
import dagger.hilt.android.AndroidEntryPoint
import no.calvadex.mobile.R
import no.calvadex.mobile.feature.infopage.InfoPageFragment
import views.ViewFinder

@AndroidEntryPoint
class InfoPageActivity : Hilt_InfoPageActivity<InfoPageFragment>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewFinder.setUpActionBar(this, R.string.infopage, true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return handleUp(item, MainActivity::class.java)
    }
}
