package app.model.parcel

import android.os.Bundle
import android.view.View
import app.ticket2.TicketDetails

/**
 * A card in the purchase lists that shows one purchase (ticket, pickup code or suggestion); list
 * decorations and swipe handling read the [purchase] back from the card.
 */
interface PurchaseView {
    val purchase: TicketDetails?

    /** The card itself, as a view. */
    val viewInstance: View

    /**
     * The purchase as a bundle. By default the one written from [purchase]; a card that keeps
     * its purchase in a bundle (to rebuild it after a restore) stores it here.
     */
    var bundle: Bundle?
        get() = purchase?.toBundle()
        set(value) {
            // Cards that hold the purchase object itself have nothing to store.
        }

    fun setChecked(checked: CheckState)

    fun setOnClickListener(listener: View.OnClickListener?)

    fun setOnLongClickListener(listener: View.OnLongClickListener?)
}
