package app.ticket.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.realtime.StopAdapterClickListener

/**
 * Carries the row view and the listener that rows call on clicks.
 */
class RealtimeFavoriteViewHolder(
    val view: View,
    val onRealtimeClickListener: StopAdapterClickListener
) : RecyclerView.ViewHolder(view)
