package tasks

import app.ticket.list.StopAdapter
import no.calvadex.mobile.view.module.realtime.RealtimeFavoritesView
import no.calvadex.mobile.view.module.realtime.RealtimeNearbyView

/**
 * Brings a realtime list in step with a favourite that was changed at [position], posted on the
 * list once the change is stored. Kind 2: [view] is a [RealtimeFavoritesView] whose favourite was
 * deleted, so its row leaves the list. Any other kind: [view] is a [RealtimeNearbyView] whose row
 * is redrawn with the favourite's new state.
 */
class PositionRunnable(
    private val position: Int,
    private val kind: Int,
    private val view: Any,
) : Runnable {
    override fun run() {
        when (kind) {
            2 -> {
                val recyclerView = (view as RealtimeFavoritesView).binding.recyclerView
                val adapter = recyclerView.adapter as? StopAdapter ?: return
                // A list refreshed in the meantime may no longer hold the row.
                if (position in adapter.items.indices) {
                    adapter.items.removeAt(position)
                    adapter.notifyItemRemoved(position)
                }
            }
            else -> (view as RealtimeNearbyView).binding.recyclerView.adapter?.notifyItemChanged(position)
        }
    }
}
