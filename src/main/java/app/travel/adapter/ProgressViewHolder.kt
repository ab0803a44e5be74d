package app.travel.adapter

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import no.calvadex.mobile.reise.R

/**
 * The progress row at the end of the travel results (layout item_result_progress), made by
 * [ResultsAdapterDelegate] type 0.
 */
internal class ProgressViewHolder(
    @Suppress("UNUSED_PARAMETER") delegate: ResultsAdapterDelegate,
    view: View,
) : RecyclerView.ViewHolder(view) {

    val binding: Binding = Binding(view.findViewById<ProgressBar>(R.id.progress_bar)!!, view)

    /**
     * The row's views: its progress bar, and the row itself ([container]), which a tap that asks
     * for later results hides while they load.
     */
    class Binding(val progressBar: ProgressBar, val container: View)
}
