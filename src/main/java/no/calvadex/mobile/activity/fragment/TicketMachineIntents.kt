/*
 * Builds the Intent that starts TicketMachineActivity, carrying the serialized purchase details
 * and the mode switch hint flag as extras under fixed string keys.
 */
package no.calvadex.mobile.activity.fragment

import android.content.Context
import android.content.Intent
import no.calvadex.mobile.activity.TicketMachineActivity
import app.ticket.NewPurchaseDetails

object TicketMachineIntents {
  fun createIntent(
      context: Context,
      purchaseRequest: NewPurchaseDetails,
      showModeSwitchHint: Boolean
  ): Intent {
    return Intent(context, TicketMachineActivity::class.java)
        .putExtra("P8.h", purchaseRequest.serialize())
        .putExtra("ep", showModeSwitchHint)
  }
}
