package walkandbike

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.travel.adapter.ResultsAdapterDelegate
import no.calvadex.mobile.reise.R

/**
 * The walk-and-bike row of the travel results (layout item_planner_walkandbike): how long the trip
 * takes by bicycle and on foot, one row each. Made by [ResultsAdapterDelegate] for its
 * walk-and-bike items.
 */
internal class WalkAndBikeViewHolder(
    @Suppress("UNUSED_PARAMETER") delegate: ResultsAdapterDelegate,
    view: View,
) : RecyclerView.ViewHolder(view) {

    val context: Context
        get() = itemView.context

    val binding: Binding = Binding(
        view.findViewById<View>(R.id.bike_row)!!,
        view.findViewById<View>(R.id.walk_row)!!,
        view.findViewById<TextView>(R.id.bike_duration_text)!!,
        view.findViewById<TextView>(R.id.walk_duration_text)!!,
    )

    /** The row's views. */
    class Binding(
        val bikeRow: View,
        val walkRow: View,
        val bikeDurationText: TextView,
        val walkDurationText: TextView,
    )
}
