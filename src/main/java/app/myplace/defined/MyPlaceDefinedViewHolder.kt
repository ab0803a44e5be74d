package app.myplace.defined

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.SearchItemDelegate
import app.binding.PlaceItemBinding
import app.payment.ClickDispatcher
import myplace.MyPlaceDefinedItem

/**
 * The holder of a saved place in the search list: its name, place and icon, in the same row
 * layout as a search result. A click hands the bound [item] to the delegate.
 */
class MyPlaceDefinedViewHolder(delegate: SearchItemDelegate, view: View) : RecyclerView.ViewHolder(view) {
    var item: MyPlaceDefinedItem? = null
    val binding: PlaceItemBinding = PlaceItemBinding.bind(view)

    init {
        view.setOnClickListener(ClickDispatcher(9, delegate, this))
    }
}
