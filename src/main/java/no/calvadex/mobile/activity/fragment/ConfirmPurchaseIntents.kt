/*
 * Builds the intent that opens ConfirmPurchaseActivity, carrying the new purchase details as one
 * extra.
 */
package no.calvadex.mobile.activity.fragment

import android.content.Context
import android.content.Intent
import no.calvadex.mobile.activity.ConfirmPurchaseActivity
import app.ticket.NewPurchaseDetails

object ConfirmPurchaseIntents {
    fun createIntent(context: Context, newPurchaseDetails: NewPurchaseDetails): Intent {
        val intent = Intent(context, ConfirmPurchaseActivity::class.java)
        // The receiving activity must read the details back under this same key.
        intent.putExtra("P8.h", newPurchaseDetails.toExtra())
        return intent
    }
}
