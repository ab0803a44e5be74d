/*
 * Hosts the ticket machine fragment for a purchase described by a NewPurchaseDetails bundle in the
 * launch intent. If that bundle is missing, both onCreate and Up throw IllegalStateException. Up
 * either closes the screen or starts MainActivity, depending on the purchase and on whether the
 * main screen runs. Location-picker results reach the fragment's route card through
 * onActivityResult and onActivityReenter, dispatched by the card's pending request code.
 */
package no.calvadex.mobile.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import app.context.ContextUtils
import app.location.model.AbstractPickedLocation
import app.ui2.AppLog
import no.calvadex.mobile.activity.fragment.TicketMachineFragment
import app.routecard.RouteSelectionView
import app.ticket.NewPurchaseDetails
import app.ticket.PurchaseSource
import views.ViewFinder

class TicketMachineActivity : Hilt_TicketMachineActivity<TicketMachineFragment>() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val hirdPartyPurchaseDetailsBundle = intent.getBundleExtra("P8.h") ?: throw IllegalStateException()

        NewPurchaseDetails(hirdPartyPurchaseDetailsBundle).also { purchaseDetails ->
            val description = if (purchaseDetails.action.price.items.isNotEmpty()) {
                purchaseDetails.action.name
            } else null

            ViewFinder.setupToolbarWithTitle(this, description, true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            val purchaseDetails: NewPurchaseDetails = intent.getBundleExtra("P8.h")?.let {
                NewPurchaseDetails(it)
            } ?: throw IllegalStateException()

            // Each of the three checks leads to finish. Only when none holds is MainActivity
            // started, and this screen is then left open.
            if (purchaseDetails.hasNewAssociatedTicket()) {
                finish()
            } else if (ContextUtils.getDataApplication(this).isMainActivityRunning()) {
                finish()
            } else if (purchaseDetails.source === PurchaseSource.JOURNEY_PLANNER) {
                finish()
            } else {
                startActivity(ViewFinder.createIntent(this, MainActivity::class.java, null))
            }
            true

        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityReenter(resultCode: Int, data: Intent) {
        super.onActivityReenter(resultCode, data)

        singleFragment.routeCard?.let { routeCard: RouteSelectionView ->
            if (resultCode == Activity.RESULT_OK) {
                val extras = data.extras
                if (extras != null) {
                    // Only handle results that carry a picked location
                    val classLoader = AbstractPickedLocation::class.java.classLoader
                        ?: throw ClassNotFoundException("a9.a")
                    val previousClassLoader = extras.classLoader
                    extras.classLoader = classLoader
                    val containsKey = extras.containsKey("a9.a")
                    extras.classLoader = previousClassLoader
                    if (!containsKey) {
                        return
                    }
                }
                // A result with null extras skips the key check and is still dispatched. Codes 20
                // and 22 go to applyFromResult, 21 and 24 to applyToResult, and any other code is
                // only logged as a warning.
                when (routeCard.pendingRequestCode) {
                    20, 22 -> routeCard.applyFromResult(data)
                    21, 24 -> routeCard.applyToResult(routeCard.pendingRequestCode, data)
                    else -> AppLog.logWarn("ub.s", "Unknown plrc: ${routeCard.pendingRequestCode}")
                }
            }
        }
    }

    // The picker's result comes back here too: onActivityReenter runs only where a scene
    // transition returns to this screen. The route card clears pendingRequestCode once it has
    // applied a result, so a result that reaches both is applied once.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards only when the request code matches the route card's pending one. Results
        // without data are not dispatched, and with no route card the comparison is against null
        // and fails.
        if (data != null && requestCode == singleFragment.routeCard?.pendingRequestCode) onActivityReenter(resultCode, data)
    }
}
