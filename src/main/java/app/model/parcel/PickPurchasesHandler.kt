package app.model.parcel

import android.view.ActionMode
import app.pickup2.UsageStatus
import app.ticket2.TicketDetails
import app.ui2.AppLog
import db.query.PurchaseDbQuery
import app.validity.TicketValidity
import viewmodels.PurchasesViewModel

class PickPurchasesHandler(val purchaseState: PurchasesViewModel) {

    var filter: PurchaseDbQuery
    var mActionMode: ActionMode? = null

    /**
     * updateSource also writes pickMode back into purchaseState and assigns filter itself.
     */
    init {
        filter = updateSource(purchaseState.pickMode)
    }

    val hasActionMode: Boolean
        get() = mActionMode != null

    /** The view model holding the pick mode and the picked purchases (see [purchaseState]). */
    val state: PurchasesViewModel
        get() = purchaseState

    /** The same as [getCheckState], under the name the ticket list reads it by. */
    fun checkState(purchase: TicketDetails): CheckState = getCheckState(purchase)

    // The names the purchase list screen uses for the same state and actions.

    /** Whether picking is going on (an action mode is open). */
    val isActive: Boolean
        get() = hasActionMode

    /** The view model holding the pick mode and the picked purchases. */
    val purchasesViewModel: PurchasesViewModel
        get() = purchaseState

    /** The query the list loads its purchases with in the current pick mode. */
    val selectionStore: PurchaseDbQuery
        get() = filter

    /**
     * Makes [actionMode] the picking's action mode; null, as when the mode closes, ends the picking
     * and clears the picked purchases.
     */
    fun select(actionMode: ActionMode?) {
        mActionMode = actionMode
        if (actionMode == null) {
            purchaseState.selectedPurchases.clear()
        }
    }

    /** Switches the list to [pickMode], and its query with it. */
    fun setMode(pickMode: PickMode?) {
        updateSource(pickMode)
    }

    /** Starts picking in [mode], with the action mode [nm] the screen opened for it. */
    fun login(mode: PickMode, nm: ActionMode?) {
        mActionMode = nm
        updateSource(mode)
    }

    /** Picks [purchase] or puts it back, as [togglePurchase] does. */
    fun toggleSelection(purchase: TicketDetails, panel: PurchaseView) = togglePurchase(purchase, panel)

    /**
     * Checkboxes stay hidden whenever no action mode is active, whatever is selected.
     */
    fun getCheckState(purchase: TicketDetails): CheckState {
        return if (!hasActionMode) {
            CheckState.HIDDEN
        } else if (purchaseState.selectedPurchases.contains(purchase)) {
            CheckState.CHECKED
        } else {
            CheckState.UNCHECKED
        }
    }

    /**
     * After toggling, the panel, the title and the action mode menu are all refreshed to match the
     * new selection.
     */
    fun togglePurchase(purchase: TicketDetails, panel: PurchaseView) {
        if (purchaseState.selectedPurchases.contains(purchase)) purchaseState.selectedPurchases.remove(purchase)
        else purchaseState.selectedPurchases.add(purchase)
        panel.setChecked(getCheckState(purchase))
        updateTitle()
        mActionMode?.invalidate()
    }

    fun updateSource(pickMode: PickMode?): PurchaseDbQuery {
        purchaseState.pickMode = pickMode
        filter = PurchaseDbQuery().apply {
            // Only HISTORY shows history. Null and every other mode limit the list to active,
            // valid or not-yet-valid, unused purchases.
            when (pickMode) {
                PickMode.HISTORY -> {
                    showHistory = true
                }
                else -> {
                    onlyValid = true
                    onlyUnused = true
                    validities = arrayOf(TicketValidity.VALID, TicketValidity.BEFORE_VALID)
                    usageStatuses = arrayOf(UsageStatus.UNUSED)
                }
            }
        }
        AppLog.logInfo("Q8.H", "Source of purchase list has been updated (PurchaseDbQuery) to $pickMode", true)
        return filter
    }

    fun updateTitle() {
        // Empty title when nothing is selected. Otherwise it shows the count, e.g. "3".
        mActionMode?.title = if (purchaseState.selectedPurchases.isEmpty()) "" else purchaseState.selectedPurchases.size.toString()
    }

}
