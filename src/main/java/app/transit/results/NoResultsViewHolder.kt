package app.transit.results

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The row that says a search found nothing (a card that shows [NoResultsItem.text]). */
class NoResultsViewHolder(view: View) : RecyclerView.ViewHolder(view)
