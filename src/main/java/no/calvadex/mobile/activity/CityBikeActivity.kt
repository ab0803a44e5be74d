/*
 * Hosts CityBikeFragment without setting a title of its own, and sends each menu selection to
 * handleUp along with MainActivity.
 */
package no.calvadex.mobile.activity

import android.view.MenuItem
import dagger.hilt.android.AndroidEntryPoint
import no.calvadex.mobile.activity.fragment.CityBikeFragment

@AndroidEntryPoint
class CityBikeActivity : Hilt_CityBikeActivity<CityBikeFragment>() {
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return handleUp(item, MainActivity::class.java)
    }
}
