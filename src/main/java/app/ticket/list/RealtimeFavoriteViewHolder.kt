package app.ticket.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.list.ViewExtensions
import app.realtime.StopAdapterClickListener
import no.calvadex.mobile.view.module.realtime.RealtimeFavoriteItem

/**
 * Carries the row view and the listener that rows call on clicks.
 */
class RealtimeFavoriteViewHolder(
    val view: View,
    val onRealtimeClickListener: StopAdapterClickListener
) : RecyclerView.ViewHolder(view) {
    /**
     * [onRealtimeClickListener] in the form of a row listener that gets the row's position with
     * its favourite: a favourite's tap goes to its favourite, the header's to the map.
     */
    val listener: ViewExtensions<RealtimeFavoriteItem> =
        object : ViewExtensions<RealtimeFavoriteItem>() {
            override fun onFavoriteClick(position: Int, item: RealtimeFavoriteItem) =
                onRealtimeClickListener.onClickFavorite(item.realtimeFavorite)

            override fun onPrepare() = onRealtimeClickListener.onClickMap()
        }

    /** The row's position in its adapter (NO_POSITION while it is not bound). */
    fun currentPosition(): Int = bindingAdapterPosition
}
