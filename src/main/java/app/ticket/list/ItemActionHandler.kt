/*
 * Routes clicks, header taps and long clicks on purchase list rows to the InfoPageComposables
 * callbacks, based on the type of the row's item. Each handler takes the adapter position passed
 * on by ItemClickListener or ItemLongClickListener and looks the item up in the adapter. It then
 * finds the summary panel behind the clicked view before calling back. In mode 0 the position
 * indexes a PurchaseListAdapter directly; otherwise header rows are subtracted first and
 * suggestion items take their own route.
 */
package app.ticket.list

import android.view.View
import app.data2.ProductKind
import app.ticket2.PickupCodeWrapper
import app.ticket2.TicketWrapper
import app.ui2.AppLog
import handler.PurchaseActionHandler
import no.calvadex.mobile.view.module.PickupCodeSummaryPanel
import no.calvadex.mobile.view.module.PurchaseSuggestionPanel
import no.calvadex.mobile.view.module.TicketSummaryPanel
import androidx.recyclerview.widget.RecyclerView
import listeners.InfoPageComposables

/**
 * Forwards clicks on purchase list items to [actions].
 * [mode] 0 serves a [PurchaseListAdapter], any other value a [PurchaseAdapter].
 */
class ItemActionHandler(
	val adapter: TimestampedRowHolder,
	val actions: InfoPageComposables,
	val mode: Int
) : PurchaseActionHandler() {

	override fun onItemClick(position: Int, view: View, holder: RecyclerView.ViewHolder) {
		if (mode == 0) {
			// Negative positions are ignored, such as RecyclerView's NO_POSITION of -1 for a
			// holder that is no longer bound, and so are null items.
			if (position >= 0) { (adapter as PurchaseListAdapter).getItem(position)?.let { purchase ->
				when {
					// If findPanel yields null, the ?: return leaves onItemClick without calling
					// back, so the click is dropped silently.
					purchase is TicketWrapper ->      actions.onTicketClicked(purchase, with (TicketSummaryPanel) { findPanel(view) } ?: return)
					purchase is PickupCodeWrapper -> actions.onPickupCodeClicked(purchase, with (PickupCodeSummaryPanel) { findPanel(view) } ?: return)
					else -> AppLog.logError("g8.j", "Unknown onClick on " + purchase)
				}
			} }
		}
		else {
			// Header rows come before the items, so their count is subtracted: with one header
			// row, a click at position 3 reads item 2.
			if (position >= 0) { (adapter as PurchaseAdapter).getItem(position - adapter.getHeaderState().itemCount)?.let { purchase ->
				if (purchase.style == ProductKind.SUGGESTIONS) with (PurchaseSuggestionPanel) { view.parent as? PurchaseSuggestionPanel }?.let { actions.onSuggestionClicked(purchase, it) }
				else when {
					// A click on the view with this particular id requests inspection, with the
					// panel found from the view three parents up; any other ticket click opens the
					// ticket using the panel found from the clicked view itself.
					purchase is TicketWrapper ->      with (TicketSummaryPanel)      { if (view.id == 2131362290) actions.onInspectionRequested(purchase, findPanel(view.parent.parent.parent as View) ?: return) else actions.onTicketClicked(purchase, findPanel(view) ?: return) }
					purchase is PickupCodeWrapper ->  with (PickupCodeSummaryPanel)  { actions.onPickupCodeClicked(purchase, findPanel(view) ?: return) }
					else -> AppLog.logError("g8.q", "Unknown onClick on " + purchase)
				}
			} }
		}
	}

	/**
	 * In mode 0 a month-header tap passes that row's purchase to onTicketSelected.
	 */
	override fun onItemAction(position: Int, view: View, holder: PurchaseViewHolder) {
		// Only mode 0 handles header taps here; other modes defer to PurchaseActionHandler.
		if (mode == 0) {
			if (position >= 0) { (adapter as PurchaseListAdapter).getItem(position)?.let { purchase ->
				actions.onTicketSelected(purchase)
			} }
		}
		else super.onItemAction(position, view, holder)
	}

	override fun onItemLongClick(position: Int, view: View, holder: RecyclerView.ViewHolder): Boolean {
		if (mode == 0) {
			if (position >= 0) { (adapter as PurchaseListAdapter).getItem(position)?.let { purchase ->
				when {
					// The callback's result becomes the consumed flag of the long click; a missing
					// panel returns false, so the long click counts as not handled.
					purchase is TicketWrapper ->     return actions.onTicketLongClicked(purchase, with  (TicketSummaryPanel)      { findPanel(view) } ?: return false)
					purchase is PickupCodeWrapper -> return actions.onPickupCodeLongClicked(purchase, with  (PickupCodeSummaryPanel)  { findPanel(view) } ?: return false)
					else -> AppLog.logError("g8.j", "Unknown onLongClick on " + purchase)
				}
			} }
		}
		else if (position >= 0) { (adapter as PurchaseAdapter).getItem(position - adapter.getHeaderState().itemCount)?.let { purchase ->
			if (purchase.style == ProductKind.SUGGESTIONS) with (PurchaseSuggestionPanel) { view.parent as? PurchaseSuggestionPanel }?.let { return actions.onSuggestionLongClicked(purchase, it) }
			else when {
				purchase is TicketWrapper ->      return actions.onTicketLongClicked(purchase, with (TicketSummaryPanel)     { findPanel(view) } ?: return false)
				purchase is PickupCodeWrapper ->  return actions.onPickupCodeLongClicked(purchase, with (PickupCodeSummaryPanel) { findPanel(view) } ?: return false)
				else -> AppLog.logError("g8.q", "Unknown onLongClick on " + purchase)
			} }
		}
		// Reached for negative positions, null items, unknown types after logging, and suggestion
		// rows whose parent is not a PurchaseSuggestionPanel.
		return false
	}

}
