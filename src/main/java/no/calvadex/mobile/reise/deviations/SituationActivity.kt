/*
 * Hosts the situations screen. onCreate sets up an action bar with the situations title and the up
 * flag, and the home item closes the activity. createIntent packs an already fetched list of
 * Situation objects into a parcelable extra under DEVIATIONS, which SituationsFragment reads back.
 */
package no.calvadex.mobile.reise.deviations

import no.calvadex.mobile.R
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import views.ViewFinder
import dagger.hilt.android.AndroidEntryPoint
import no.calvadex.mobile.reise.deviations.situations.SituationsFragment
import no.calvadex.mobile.reise.model.entur.Situation

@AndroidEntryPoint
class SituationActivity : Hilt_SituationActivity<SituationsFragment>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewFinder.setUpActionBar(this, R.string.app_title_situations, true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home id is the action bar's up button; any other item goes to the default handling.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    companion object {
        const val DEVIATIONS = "deviations"

        /** Opens the screen on situations already fetched, which travel under [DEVIATIONS]. */
        @JvmStatic
        fun createIntent(context: Context, situations: List<*>): Intent =
            Intent(context, SituationActivity::class.java)
                .putParcelableArrayListExtra(DEVIATIONS, ArrayList(situations.map { it as Situation }))
    }
}
