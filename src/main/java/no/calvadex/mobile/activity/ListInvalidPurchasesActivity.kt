/*
 * Hosts ListInvalidPurchasesFragment under a titled action bar. Menu selections go to handleUp
 * with MainActivity.
 */
package no.calvadex.mobile.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import dagger.hilt.android.AndroidEntryPoint
import no.calvadex.mobile.activity.fragment.ListInvalidPurchasesFragment
import views.ViewFinder

@AndroidEntryPoint
class ListInvalidPurchasesActivity :
    Hilt_ListInvalidPurchasesActivity<ListInvalidPurchasesFragment>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewFinder.setUpActionBar(this, 2131952118, true)
    }

    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent,
    ): Boolean {
        // The fragment sees each key first. The default activity handling runs only when the
        // fragment's onKeyDown returns false.
        return singleFragment.onKeyDown(keyCode) || super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return handleUp(item, MainActivity::class.java)
    }
}
