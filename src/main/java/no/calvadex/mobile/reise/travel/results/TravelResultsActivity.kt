/*
 * Hosts a TravelResultsFragment in a Hilt-injected activity. After the base onCreate, it only sets
 * up the toolbar, titled from the result2 string resource.
 */
package no.calvadex.mobile.reise.travel.results

import views.ViewFinder
import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import no.calvadex.mobile.reise.R

@AndroidEntryPoint
class TravelResultsActivity : Hilt_TravelResultsActivity<TravelResultsFragment>() {

    private val TAG = "TravelResultsActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewFinder.setupToolbar(this, getString(R.string.result2),  true)
    }
}
