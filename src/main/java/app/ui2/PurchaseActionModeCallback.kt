/*
 * Drives a contextual action bar for one of three screens chosen by actionType, and casts target
 * and payload to the types that screen needs. Type 0 takes a LayoutInflater and a TextView array,
 * type 1 a ListInvalidPurchasesFragment and a FragmentActivity, and any other value a
 * ListPurchasesFragment and a FragmentActivity. Android calls onCreateActionMode to build the
 * menu, then onPrepareActionMode to show or hide items from the fragment's state, then
 * onActionItemClicked for taps, and onDestroyActionMode on dismissal.
 */
package app.ui2

import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import callbacks.ListUpdateTask
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.ActivityTintRunnable
import no.calvadex.mobile.activity.fragment.ListInvalidPurchasesFragment
import no.calvadex.mobile.activity.fragment.ListPurchasesFragment
import no.calvadex.mobile.activity.fragment.UpdateListRequest
import ui.injctRmve
import no.calvadex.mobile.activity.fragment.getFragmentTraceId

// actionType picks the screen: 0 = custom title view, 1 = invalid purchases, anything else = purchases.
public class PurchaseActionModeCallback
constructor(val actionType: Int, val target: Any, val payload: Any) : ActionMode.Callback {

    // Returning true marks the tap as consumed. Type 0 consumes nothing; the other types consume
    // only their one menu item and pass it on to the fragment.
    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        when (actionType) {
            0 -> {
                return false
            }
            1 -> {
                val itemId = item.itemId
                val sendReceiptMenuItemId = R.id.menu_item_send_receipt
                if (itemId == sendReceiptMenuItemId) {
                    (target as ListInvalidPurchasesFragment).onMenuSendReceiptClicked()
                    return true
                }
                return false

            }
            else -> {
                val itemId = item.itemId
                val purchaseDeletionMenuItemId = R.id.menu_item_delete
                if (itemId == purchaseDeletionMenuItemId) {
                    (target as ListPurchasesFragment).onMenuDeleteClicked()
                    return true
                }
                return false
            }
        }
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        when (actionType) {
            0 -> {
                // Replaces the title with an inflated TextView showing the same text.
                val titleView = (target as LayoutInflater).inflate(2131558459, null) as TextView
                titleView.text = mode.title
                mode.customView = titleView

                // payload must be an array holding at least one TextView, and only its context is
                // used. An empty array throws on index 0.
                val context = (payload as Array<TextView>)[0].context
                injctRmve(menu, context)
                return true
            }
            1 -> {
                mode.menuInflater.inflate(R.menu.menu_list_invalid_purchases, menu)

                val actionBarActivity = payload as FragmentActivity
                // The tint runnable is posted through the decor view and runs 50 ms later on the
                // UI thread, after this method has returned.
                actionBarActivity.window.decorView.postDelayed(ActivityTintRunnable(actionBarActivity, 0), 50L)
                injctRmve(menu, actionBarActivity)

                AppLog.logInfo(ListInvalidPurchasesFragment.TAG, "CAB created", true)
                return true
            }
            else -> {
                val target = this.target as ListPurchasesFragment

                // Swipe-to-delete stays off while the action mode is open; onDestroyActionMode
                // turns it back on.
                target.disableSwipeToDelete()

                mode.menuInflater.inflate(R.menu.menu_list_purchases, menu)

                val actionBarActivity = payload as FragmentActivity
                actionBarActivity.window.decorView.postDelayed(ActivityTintRunnable(actionBarActivity, 1), 50L)
                injctRmve(menu, actionBarActivity)

                AppLog.logInfoWithTraceId(
                    ListPurchasesFragment.TAG,
                    "CAB created",
                    target.getFragmentTraceId(),
                    true
                )
                return true
            }
        }
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        when (actionType) {
            0 -> {
            }
            1 -> {
                (target as ListInvalidPurchasesFragment).disableCAB()
                AppLog.logInfo(ListInvalidPurchasesFragment.TAG, "CAB dismissed", true)
            }
            else -> {
                val target = this.target as ListPurchasesFragment
                target.enableSwipeToDelete()
                // Resets the pick handler's selection with null before the list refresh is
                // requested.
                target.pickPurchasesHandler.select(null)

                target.requestListUpdate(
                    UpdateListRequest(
                        true,
                        0L,
                        callback = ListUpdateTask(
                            12,
                            target,
                            payload as FragmentActivity
                        )
                    )
                )
            }
        }

    }

    // Returning true tells Android the menu was changed. Type 0 returns false and leaves the menu
    // as it was created.
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        when (actionType) {
            0 -> {
                return false
            }
            1 -> {
                val menuItemDelete = menu.findItem(R.id.menu_item_delete)
                // Delete is always hidden on this screen; the ?. call does nothing if the menu has
                // no such item.
                menuItemDelete?.setVisible(false)

                val sendReceiptItem = menu.findItem(R.id.menu_item_send_receipt)
                val target = this.target as ListInvalidPurchasesFragment
                if (sendReceiptItem != null) {
                    // Shown when at least one favorite is enabled: [enabled, disabled] shows the
                    // item, and an empty list hides it.
                    val hasReceiptable =
                        target.invalidPurchasesViewModel.favorites.let { favs ->
                            favs.isNotEmpty() && favs.any { it.isEnabled }
                        }
                    sendReceiptItem.isVisible = hasReceiptable
                }

                // The title is the favorites count, for example "3" for three, and it is blank
                // when there are none.
                mode.title = if (target.invalidPurchasesViewModel.favorites.isEmpty()) {
                    ""
                } else {
                    target.invalidPurchasesViewModel.favorites.size.toString()
                }
                return true
            }
            else -> {
                val target = this.target as ListPurchasesFragment

                val visible = target.pickPurchasesHandler.state.items.isNotEmpty()

                val menuItemDelete = menu.findItem(R.id.menu_item_delete)
                menuItemDelete?.setVisible(visible)

                val sendReceiptItem = menu.findItem(R.id.menu_item_send_receipt)
                if (sendReceiptItem != null) {
                    val purchases = target.pickPurchasesHandler.state.items
                    // Here every picked purchase must be enabled: [enabled, disabled] hides send
                    // receipt and [enabled, enabled] shows it.
                    val hasReceiptable = purchases.isNotEmpty() && purchases.all { it.isEnabled }
                    sendReceiptItem.isVisible = hasReceiptable

                }

                return true
            }
        }
    }

}
