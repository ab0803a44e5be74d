package no.calvadex.mobile.activity

import android.view.MenuItem
import dagger.hilt.android.AndroidEntryPoint
import no.calvadex.mobile.activity.fragment.PickNewPaymentFragment

/**
 * Hosts [PickNewPaymentFragment], where a new payment method is picked (see PickNewPaymentIntents).
 */
@AndroidEntryPoint
class PickNewPaymentActivity : Hilt_PickNewPaymentActivity<PickNewPaymentFragment>() {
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
