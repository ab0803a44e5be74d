/*
 * Hosts the restore-from-phone-number fragment under a toolbar that shows an Up button.
 */
package no.calvadex.mobile.activity

import android.os.Bundle
import android.view.MenuItem
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.RestoreFromPhoneNumberFragment
import views.ViewFinder

class RestoreFromPhoneNumberActivity :
    Hilt_RestoreFromPhoneNumberActivity<RestoreFromPhoneNumberFragment>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewFinder.setupToolbar(this, R.string.restore_phone, true)
    }

    /**
     * Up only finishes this screen, returning to whatever is below it, instead of going through
     * handleUp and starting a named parent.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
