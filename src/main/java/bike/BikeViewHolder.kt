package bike

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.SearchItemDelegate
import app.search.ui.ButtonClickHandler

/**
 * The city-bike row of the search list, showing how long the trip takes by bike. A click goes to
 * the delegate's click listener (ButtonClickHandler's delegate-and-holder branch).
 */
class BikeViewHolder(val delegate: SearchItemDelegate, view: View) : RecyclerView.ViewHolder(view) {
    /** The row's context, taken when the duration is first formatted. */
    val lazyContext: Lazy<Context> = lazy { view.context }

    /** The row's item, set when the row is bound; the click hands it to the delegate's listener. */
    var item: BikeItem? = null

    init {
        view.setOnClickListener(ButtonClickHandler(6, delegate, this))
    }
}
