package viewmodels

import androidx.lifecycle.ViewModel
import app.model.parcel.PickMode
import app.ticket2.TicketDetails

/**
 * Keeps the purchase list's pick mode and the purchases picked in its action mode, so both
 * survive a configuration change of the list screen.
 */
class PurchasesViewModel : ViewModel() {
    var pickMode: PickMode? = null

    /** The picked purchases, in the order they were picked. */
    val selectedPurchases: MutableList<TicketDetails> = ArrayList()

    /** The pick mode, under the name the list screen reads it by. */
    val mode: PickMode?
        get() = pickMode

    /** The picked purchases, under the name the action mode reads them by. */
    val items: List<TicketDetails>
        get() = selectedPurchases

    /** The picked purchases, under the name the list screen reads them by. */
    val selected: List<TicketDetails>
        get() = selectedPurchases
}
