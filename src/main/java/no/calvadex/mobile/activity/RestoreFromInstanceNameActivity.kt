/*
 * Hosts the restore-from-instance-name fragment under a toolbar that shows an Up button.
 */
package no.calvadex.mobile.activity

import android.os.Bundle
import android.view.MenuItem
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.RestoreFromInstanceNameFragment
import views.ViewFinder

class RestoreFromInstanceNameActivity :
    Hilt_RestoreFromInstanceNameActivity<RestoreFromInstanceNameFragment>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewFinder.setupToolbar(this, R.string.restore_instance, true)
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
