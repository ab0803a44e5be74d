package travel.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A previous-travel row of the search list; [item] is the travel bound to it, null until bound. */
class PreviousTravelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var item: PreviousTravelItem? = null
}
