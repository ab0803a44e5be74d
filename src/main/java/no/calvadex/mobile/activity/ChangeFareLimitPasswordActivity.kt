/*
 * Hosts ChangeFareLimitPasswordFragment under its Hilt base class. After the base onCreate, it
 * gives the action bar the change-fare-limit-password title. Each menu selection goes to handleUp
 * together with SettingsActivity.
 */
package no.calvadex.mobile.activity

import android.os.Bundle
import android.view.MenuItem
import dagger.hilt.android.AndroidEntryPoint
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.ChangeFareLimitPasswordFragment
import views.ViewFinder

@AndroidEntryPoint
class ChangeFareLimitPasswordActivity :
    Hilt_ChangeFareLimitPasswordActivity<ChangeFareLimitPasswordFragment>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewFinder.setUpActionBar(this, R.string.change_fare_limit_password, true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return handleUp(item, SettingsActivity::class.java)
    }
}
