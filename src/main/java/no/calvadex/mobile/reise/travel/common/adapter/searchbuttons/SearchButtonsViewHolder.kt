package no.calvadex.mobile.reise.travel.common.adapter.searchbuttons

import androidx.recyclerview.widget.RecyclerView
import app.search.ui.PlaceSelectorView
import travel.adapter.TravelItemDelegate

/**
 * The row with the from and to buttons of a search, made by [delegate]: the selector's swap button
 * and its two place rows report to the delegate's listeners.
 */
class SearchButtonsViewHolder(
    val delegate: TravelItemDelegate,
    val placeSelectorView: PlaceSelectorView,
) : RecyclerView.ViewHolder(placeSelectorView) {

    init {
        placeSelectorView.switchCallback = { _, _ -> delegate.searchButtonsListener?.onPlacesSwapped() }
        placeSelectorView.fromClickCallback = { delegate.fromPlaceAction?.onPlaceClicked() }
        placeSelectorView.toClickCallback = { delegate.toPlaceAction?.onPlaceClicked() }
    }
}
