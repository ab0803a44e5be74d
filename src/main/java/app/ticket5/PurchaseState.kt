package app.ticket5

import android.view.ViewGroup
import app.routecard.RouteSelectionView

/**
 * The card module of the ticket purchase form: it tells whether it has cards to show, puts them
 * into the form's group and gives the route card the fragment reads.
 */
interface PurchaseState {

    /** Whether the module has cards to show; without them the form moves on by itself. */
    fun isActive(): Boolean

    /** Adds the module's cards to [group]. */
    fun bind(group: ViewGroup)

    /** The route selection card, once the cards are bound. */
    fun routeCard(): RouteSelectionView?
}
