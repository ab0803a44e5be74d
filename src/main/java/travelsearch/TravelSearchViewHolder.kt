package travelsearch

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import no.calvadex.mobile.reise.model.entur.TravelSearch

/** One row of the earlier travel searches: the search it shows ([item], null until bound). */
class TravelSearchViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var item: TravelSearch? = null
}
