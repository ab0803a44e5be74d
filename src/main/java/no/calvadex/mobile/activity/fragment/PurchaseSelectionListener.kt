/*
 * Routes clicks, long clicks and selections from purchase list panels to one of two fragment
 * controllers, chosen by the mode given at construction. In mode 0 the controller is cast to
 * ListInvalidPurchasesFragment: taps toggle items in the contextual action bar while an action
 * mode is active and otherwise open a detail screen, and long taps start pick mode first. Other
 * modes cast to ListPurchasesFragment and forward to its onClick or showCAB. Inspection requests
 * and suggestion long clicks are acted on only in mode 1. A controller whose type does not match
 * the mode throws ClassCastException.
 */
package no.calvadex.mobile.activity.fragment

import app.model.parcel.DateTimeUtils
import listeners.InfoPageComposables
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.view.module.PickupCodeSummaryPanel
import no.calvadex.mobile.view.module.PurchaseSuggestionPanel
import no.calvadex.mobile.view.module.TicketSummaryPanel
import app.ticket2.PickupCodeWrapper
import app.ticket2.TicketDetails
import app.ticket2.TicketWrapper

// Mode 0 serves ListInvalidPurchasesFragment, every other mode serves ListPurchasesFragment.
class PurchaseSelectionListener(
    private val controller: FragmentControllerBase,
    private val mode: Int,
) : InfoPageComposables() {

  private fun handleSuggestion(ticket: TicketDetails, panel: PurchaseSuggestionPanel) {
    when(mode) {
      else -> return
    }
  }

  /**
   * Suggestion taps are ignored for invalid purchases.
   */
  override fun onSuggestionClicked(ticket: TicketDetails, panel: PurchaseSuggestionPanel) {
    when (mode) {
      0 -> return
      else -> (controller as ListPurchasesFragment).onClick(ticket, panel)
    }
  }

  override fun onPickupCodeClicked(pickup: PickupCodeWrapper, panel: PickupCodeSummaryPanel) {
    when (mode) {
      0 -> (controller as ListInvalidPurchasesFragment).run {
        context?.let {
          // With an active action mode a tap toggles the pickup code's selection instead of
          // opening it; with no context nothing happens.
          if (invalidPurchasesViewModel.hasActionMode()) {
            purchaseWrapperClickInCAB(pickup)
          } else {
            val intent = PickupCodeIntents.createIntent(it, pickup, null, false)
            activity?.startActivity(intent)
          }
        }
      }
      else -> (controller as ListPurchasesFragment).onClick(pickup, panel)
    }
  }

  override fun onTicketClicked(ticket: TicketWrapper, panel: TicketSummaryPanel) {
    when (mode) {
      0 -> (controller as ListInvalidPurchasesFragment).run {
        context?.let {
          // Same rule as for pickup codes: selection while the CAB is open, otherwise the ticket
          // screen is opened.
          if (invalidPurchasesViewModel.hasActionMode()) {
            purchaseWrapperClickInCAB(ticket)
          } else {
            val intent = ViewTicketIntents.createIntent(it, ticket)
            activity?.startActivity(intent)
          }
        }
      }
      else -> (controller as ListPurchasesFragment).onClick(ticket, panel)
    }
  }

  /**
   * In mode 0 a selection toggles a whole month. For example, selecting a March ticket when
   * March's key is absent records the key and adds every March ticket not yet in favorites.
   * Selecting again removes the key and every favorite March ticket. The method returns true to
   * consume the event.
   */
  override fun onTicketSelected(ticket: TicketDetails): Boolean {
    return when(mode) {
      0 -> (controller as ListInvalidPurchasesFragment).run {
        val viewModel = invalidPurchasesViewModel
        val timestamp = DateTimeUtils.toLocalDateTime(ticket.timestamp)
        val monthKey = DateTimeUtils.formatMonthKey(timestamp)
        val history = viewModel.history
        val favorites = viewModel.favorites
        // The month key in history marks the whole month as selected.
        if (history.contains(monthKey)) {
          history.remove(monthKey)

          // Clear all existing favorites from this month
          viewModel.tripData?.value?.let {
            // If tripData or its value is null, only the history key changes and no tickets are
            // touched.
            for (existingTicket in it as List<TicketDetails>) {
              if (favorites.contains(existingTicket)) {
                val existingTimestamp = DateTimeUtils.toLocalDateTime(existingTicket.timestamp)
                // Year and month are both compared, so the same month of another year stays
                // untouched.
                if (timestamp.year == existingTimestamp.year && timestamp.month == existingTimestamp.month) {
                  favorites.remove(existingTicket)
                }
              }
            }
          }
        } else {
          history.add(monthKey)

          // Add all existing non-favorites from this month
          viewModel.tripData?.value?.let {
            for (existingTicket in it as List<TicketDetails>) {
              if (!favorites.contains(existingTicket)) {
                val existingTimestamp = DateTimeUtils.toLocalDateTime(existingTicket.timestamp)
                if (timestamp.year == existingTimestamp.year && timestamp.month == existingTimestamp.month) {
                  favorites.add(existingTicket)
                }
              }
            }
          }
        }
        // Refreshes the action mode and the CAB after the selection set has changed.
        viewModel.actionMode?.invalidate()
        updateCAB()
        true
      }
      else -> super.onTicketSelected(ticket)
    }
  }

  override fun onInspectionRequested(ticket: TicketWrapper, panel: TicketSummaryPanel) {
    when (mode) {
      // Mode 0 and any mode other than 1 ignore the request.
      1 -> (controller as ListPurchasesFragment).displayInspectionDialog(ticket)
    }
  }

  override fun onSuggestionLongClicked(ticket: TicketDetails, panel: PurchaseSuggestionPanel): Boolean {
    return when (mode) {
      // Modes other than 1, including 0, fall back to the superclass result.
      1 -> (controller as ListPurchasesFragment).showCAB(ticket, panel)
      else -> super.onSuggestionLongClicked(ticket, panel)
    }
  }

  override fun onPickupCodeLongClicked(
    pickup: PickupCodeWrapper,
    panel: PickupCodeSummaryPanel,
  ): Boolean {
    return when (mode) {
      0 -> (controller as ListInvalidPurchasesFragment).run {
        // Starts pick mode only if it is not active, so the first long press both opens the CAB
        // and selects the item.
        if (!invalidPurchasesViewModel.hasActionMode()) {
          startPickPurchasesMode()
        }
        purchaseWrapperClickInCAB(pickup)
        true
      }
      else -> (controller as ListPurchasesFragment).showCAB(pickup, panel)
    }
  }

  override fun onTicketLongClicked(ticket: TicketWrapper, panel: TicketSummaryPanel): Boolean {
    return when (mode) {
      0 -> (controller as ListInvalidPurchasesFragment).run {
        if (!invalidPurchasesViewModel.hasActionMode()) {
          startPickPurchasesMode()
        }
        purchaseWrapperClickInCAB(ticket)
        true
      }
      else -> (controller as ListPurchasesFragment).showCAB(ticket, panel)
    }
  }
}
