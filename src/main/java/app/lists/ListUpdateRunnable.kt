package app.lists

import app.ticket.list.StopAdapter
import app.ticket2.RealtimeFavorite
import no.calvadex.mobile.view.module.realtime.RealtimeFavoritesView

/**
 * Hands a loaded list to a list view's adapter, posted on the list so it runs after the layout
 * pass in progress. Kind 2: [view] is a [RealtimeFavoritesView] and [list] its favourites, which
 * replace the rows of its stop adapter.
 */
class ListUpdateRunnable(
    private val kind: Int,
    private val view: Any,
    private val list: List<*>,
) : Runnable {
    override fun run() {
        when (kind) {
            2 -> {
                val adapter = (view as RealtimeFavoritesView).binding.recyclerView.adapter as? StopAdapter ?: return
                adapter.setItems(list.map { it as RealtimeFavorite })
            }
            else -> throw IllegalArgumentException("No list update for kind $kind")
        }
    }
}
