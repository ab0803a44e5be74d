/*
 * A purchase sheet for pickup codes that titles itself and shows actions from both groups, expired
 * ones included. Once the actions are ready, it shows an info card until the user dismisses it
 * with OK. The dismissal is stored as a boolean in the app's package-named shared preferences, so
 * the card stays hidden the next time the sheet opens.
 */
package app.purchase

import app.purchase.PurchaseBottomSheet as TicketFragmentBase
import no.calvadex.mobile.R
import android.view.View
import androidx.core.content.edit
import app.bridge.NotificationAction as CardButton
import androidx.appcompat.app.AppCompatActivity as HostActivity
import app.model.parcel.ConsistencyGuard
import app.products.ActionQuery
import app.ticket2.ActionGroup

class PickupCodeSheet : TicketFragmentBase() {

  override val purchaseType: PurchaseType
    get() = PurchaseType.PICKUP_CODE

  /** Titles the sheet with what it sells and lists the actions it sells pickup codes of. */
  override fun bindContent() {
    binding.title.text = getString(purchaseType.toolbarTitleId)
    showActions()
  }

  override fun onActionsReady(actionsData: ConsistencyGuard) {
    val ctx = context ?: return
    // This is the same file and key the OK handler below writes, so the names here and there must
    // stay in step; mode 0 is private.
    val prefs = ctx.getSharedPreferences(ctx.packageName + "_preferences", 0)
    val doNotShow = prefs.getBoolean("PickupCodePref.pickupCodeInfoDoNotShow", false)
    if (!doNotShow) {
      val card = binding.notification
      card.visibility = View.VISIBLE
      val title = getString(R.string.pickup_code_info_card_title, getString(R.string.operator_name))
      card.setTitle(title)
      val message =
        getString(R.string.pickup_code_info_card_body, getString(R.string.operator_name))
      card.setMessage(message)
      val okText = getString(R.string.common_ok)
      // The context has to be an AppCompatActivity, or this cast throws.
      val host = ctx as HostActivity
      card.setActions(
        CardButton(okText) {
          host.getSharedPreferences(host.packageName + "_preferences", 0).edit {
            putBoolean("PickupCodePref.pickupCodeInfoDoNotShow", true)
          }
          card.visibility = View.GONE
        },
        null,
      )
    }
  }

  override val primaryFilter: ActionQuery
    get() = ActionQuery(group = ActionGroup.MAIN, includeExpired = true)

  override val secondaryFilter: ActionQuery
    get() = ActionQuery(group = ActionGroup.SECONDARY, includeExpired = true)
}
