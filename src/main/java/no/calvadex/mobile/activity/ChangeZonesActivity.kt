package no.calvadex.mobile.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import dagger.hilt.android.AndroidEntryPoint
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.ChangeZonesFragment
import views.ViewFinder

@AndroidEntryPoint
class ChangeZonesActivity : Hilt_ChangeZonesActivity<ChangeZonesFragment>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewFinder.setUpActionBar(this, R.string.pref_change_work_home_zones, true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up ends this screen as cancelled, so the caller sees no zone change instead of
        // navigating to a parent.
        return if (item.itemId == android.R.id.home) {
            this.setResult(RESULT_CANCELED)
            this.finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    // The route card starts its place picker from this activity, so the picked place comes back
    // here and goes on to the card.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        singleFragment.onPickerResult(requestCode, resultCode, data)
    }
}
