/*
 * Hosts the third-party launcher fragment with a toolbar and Up navigation toward MainActivity. As
 * a PurchaseEventListener, it forwards each picked new purchase event straight to that fragment.
 */
package no.calvadex.mobile.activity

import android.os.Bundle
import android.view.MenuItem
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.ThirdPartyLauncherFragment
import app.purchase.NewPurchaseEvent
import purchase.PurchaseEventListener
import views.ViewFinder

class ThirdPartyLauncherActivity :
    Hilt_ThirdPartyLauncherActivity<ThirdPartyLauncherFragment>(), PurchaseEventListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewFinder.setupToolbar(this, R.string.third_party_heading, true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return handleUp(item, MainActivity::class.java)
    }

    /**
     * Looks the fragment up by tag on every call, so it relies on onCreate having added it.
     */
    override fun onPickedNewPurchase(event: NewPurchaseEvent) {
        singleFragment.onPickedNewPurchase(event)
    }
}
