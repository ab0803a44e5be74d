/*
 * Hosts the travel stages screen and sets a fixed action-bar title when it is created. The home
 * button cancels and closes the screen. As a purchase listener, it reacts to a newly picked
 * purchase by opening the main activity with that event attached.
 */
package no.calvadex.mobile.reise.travel.stages

import actionbar.setActionBarTitleRes
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import dagger.hilt.android.AndroidEntryPoint
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.MainActivity
import no.calvadex.mobile.activity.fragment.ListPurchasesFragment
import app.purchase.NewPurchaseEvent
import purchase.PurchaseEventListener as PurchaseListener

@AndroidEntryPoint
class TravelStagesActivity :
    Hilt_TravelStagesActivity<TravelStagesFragment>(),
    PurchaseListener {
    private val TAG = "TravelStagesActivity"

    /**
     * The fragment later replaces this title with the destination name once a trip pattern is
     * bound.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Show the header in the action bar
        setActionBarTitleRes(R.string.travel_stages_header, true)
    }

    /**
     * Returns true only for the home item, so that event counts as handled; every other item goes
     * to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            android.R.id.home -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    /**
     * finish() is not called here; the event travels in the intent under the key that
     * ListPurchasesFragment defines.
     */
    override fun onPickedNewPurchase(event: NewPurchaseEvent) {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra(ListPurchasesFragment.ON_PICKED_NEW_PURCHASE, event)
        startActivity(intent)
    }
}
