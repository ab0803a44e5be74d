/*
 * Hosts ListRealtimeFragment without setting a title, and sends each menu selection to handleUp
 * along with MainActivity.
 */
package no.calvadex.mobile.activity

import android.view.MenuItem
import dagger.hilt.android.AndroidEntryPoint
import no.calvadex.mobile.activity.fragment.ListRealtimeFragment

@AndroidEntryPoint
class ListRealtimeActivity : Hilt_ListRealtimeActivity<ListRealtimeFragment>() {
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return handleUp(item, MainActivity::class.java)
    }
}
