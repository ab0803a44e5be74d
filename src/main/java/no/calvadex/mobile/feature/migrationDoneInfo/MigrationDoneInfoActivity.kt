/*
 * Hosts MigrationDoneInfoFragment under a titled action bar and passes menu handling to handleUp
 * with MainActivity as the destination class.
 */
package no.calvadex.mobile.feature.migrationDoneInfo

import android.os.Bundle
import android.view.MenuItem
import dagger.hilt.android.AndroidEntryPoint
import actionbar.setActionBarTitleRes
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.MainActivity

@AndroidEntryPoint
class MigrationDoneInfoActivity : Hilt_MigrationDoneInfoActivity<MigrationDoneInfoFragment>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActionBarTitleRes(R.string.title_migration_done_info, true)
    }

    /**
     * Every menu item, not only up, is passed to handleUp along with MainActivity's class.
     */
    override fun onOptionsItemSelected(item: MenuItem) = handleUp(item, MainActivity::class.java)
}
