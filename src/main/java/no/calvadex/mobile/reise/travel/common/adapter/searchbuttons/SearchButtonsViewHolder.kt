package no.calvadex.mobile.reise.travel.common.adapter.searchbuttons

import androidx.recyclerview.widget.RecyclerView
import app.search.ui.PlaceSelectorView
import travel.adapter.TravelItemDelegate

/** The row with the from and to buttons of a search, made by [delegate]. */
class SearchButtonsViewHolder(
    val delegate: TravelItemDelegate,
    val placeSelectorView: PlaceSelectorView,
) : RecyclerView.ViewHolder(placeSelectorView)
