package app.ui4

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.travel.adapter2.ResultsAdapterDelegate
import no.calvadex.mobile.reise.error.ErrorView

/**
 * Row of the journey results that shows a search error in [errorView]; [delegate] is the results
 * delegate that made it and handles the error's buttons.
 */
class ErrorViewHolder(
    @JvmField val delegate: ResultsAdapterDelegate,
    itemView: View,
    @JvmField val errorView: ErrorView
) : RecyclerView.ViewHolder(itemView)
