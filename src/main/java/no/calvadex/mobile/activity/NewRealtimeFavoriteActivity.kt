package no.calvadex.mobile.activity

import android.view.MenuItem
import dagger.hilt.android.AndroidEntryPoint
import no.calvadex.mobile.activity.fragment.NewRealtimeFavoriteFragment

/**
 * Hosts [NewRealtimeFavoriteFragment], where a new realtime favourite is picked; the realtime list waits for its result.
 */
@AndroidEntryPoint
class NewRealtimeFavoriteActivity : Hilt_NewRealtimeFavoriteActivity<NewRealtimeFavoriteFragment>() {
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up reports RESULT_CANCELED and finishes, so the screen that asked for a result sees the
        // choice as abandoned.
        return if (item.itemId == android.R.id.home) {
            setResult(RESULT_CANCELED)
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
