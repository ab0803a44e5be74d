package nearby

import android.content.Context
import app.ticket.list.StopAdapter
import app.ticket2.RealtimeFavorite
import network.request.ApiCallback
import no.calvadex.mobile.view.module.realtime.RealtimeNearbyView

/**
 * Takes the traveller's stored favourites (the list the favourites load gives) and shows the
 * [nearby] stops' departures in [view]'s list, each marked as a favourite when it is one of them
 * (compared with equals, as the nearby view's favourite toggle does).
 */
class NearbyResultHandler(
    private val nearby: List<*>,
    private val view: RealtimeNearbyView,
    context: Context?,
) : ApiCallback(
    context!!,
    RealtimeNearbyView.fragmentOf(view),
    view.dialogController,
    view.offlineSnackbarController,
) {
    override fun onData(data: Any?) {
        val favorites = data as List<*>
        val rows = nearby.map { it as RealtimeFavorite }
        rows.forEach { it.isFavorite = favorites.contains(it) }
        (view.binding.recyclerView.adapter as? StopAdapter)?.setItems(rows)
    }
}
