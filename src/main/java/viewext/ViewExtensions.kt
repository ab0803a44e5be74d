package viewext

import no.calvadex.mobile.view.module.realtime.RealtimeFavoriteItem

/**
 * Base of the click handlers of the realtime favorite lists: a request to change the ticket the
 * list belongs to, and the binding of one favorite row at its position.
 */
abstract class ViewExtensions {
    abstract fun onTicketChangeRequested()

    abstract fun bindItem(position: Int, item: RealtimeFavoriteItem)
}
