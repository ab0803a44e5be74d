/*
 * Hosts EmailRegistrationFragment under a titled action bar.
 */
package no.calvadex.mobile.activity

import android.os.Bundle
import android.view.MenuItem
import dagger.hilt.android.AndroidEntryPoint
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.EmailRegistrationFragment
import views.ViewFinder

@AndroidEntryPoint
class EmailRegistrationActivity : Hilt_EmailRegistrationActivity<EmailRegistrationFragment>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewFinder.setUpActionBar(this, R.string.email_registration_title, true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up marks the result RESULT_CANCELED before finishing, so the screen that started this
        // one sees a cancellation; every other item falls through to the base handling.
        return if (item.itemId == android.R.id.home) {
            this.setResult(RESULT_CANCELED)
            this.finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
