/*
 * Hosts EnterPickupCodeFragment under a titled action bar.
 */
package no.calvadex.mobile.activity

import android.os.Bundle
import android.view.MenuItem
import dagger.hilt.android.AndroidEntryPoint
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.EnterPickupCodeFragment
import views.ViewFinder

@AndroidEntryPoint
class EnterPickupCodeActivity : Hilt_EnterPickupCodeActivity<EnterPickupCodeFragment>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewFinder.setUpActionBar(this, R.string.pickup_your_pass_click_your_name, true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up marks the result RESULT_CANCELED before finishing, so the caller sees a cancellation;
        // every other item falls through to the base handling.
        return if (item.itemId == android.R.id.home) {
            this.setResult(RESULT_CANCELED)
            this.finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
