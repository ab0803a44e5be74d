package no.calvadex.mobile.activity

import android.view.MenuItem
import dagger.hilt.android.AndroidEntryPoint
import no.calvadex.mobile.activity.fragment.PaymentInputFragment

/**
 * Hosts [PaymentInputFragment], the web page where payment details are entered.
 */
@AndroidEntryPoint
class PaymentInputActivity : Hilt_PaymentInputActivity<PaymentInputFragment>() {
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
