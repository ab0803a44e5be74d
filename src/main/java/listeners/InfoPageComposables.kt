package listeners

import app.ticket2.PickupCodeWrapper
import app.ticket2.TicketDetails
import app.ticket2.TicketWrapper
import no.calvadex.mobile.view.module.PickupCodeSummaryPanel
import no.calvadex.mobile.view.module.PurchaseSuggestionPanel
import no.calvadex.mobile.view.module.TicketSummaryPanel

/**
 * What a list of purchases reports taps and long presses on its rows to: tickets, pickup codes,
 * suggestions, a ticket's inspection button and a month header (which selects the month's
 * tickets). A long press or selection returns whether it was consumed; unless a list handles
 * selection or suggestion long presses, they are not.
 */
abstract class InfoPageComposables {
    abstract fun onSuggestionClicked(ticket: TicketDetails, panel: PurchaseSuggestionPanel)

    abstract fun onPickupCodeClicked(pickup: PickupCodeWrapper, panel: PickupCodeSummaryPanel)

    abstract fun onTicketClicked(ticket: TicketWrapper, panel: TicketSummaryPanel)

    open fun onTicketSelected(ticket: TicketDetails): Boolean = false

    abstract fun onInspectionRequested(ticket: TicketWrapper, panel: TicketSummaryPanel)

    open fun onSuggestionLongClicked(ticket: TicketDetails, panel: PurchaseSuggestionPanel): Boolean = false

    abstract fun onPickupCodeLongClicked(pickup: PickupCodeWrapper, panel: PickupCodeSummaryPanel): Boolean

    abstract fun onTicketLongClicked(ticket: TicketWrapper, panel: TicketSummaryPanel): Boolean
}
