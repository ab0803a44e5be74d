/*
 * Binds stop search results into list_item_search_location rows. A StopItem row shows the stop
 * name with the filter text in bold, and adds its formatted sub-label only when showSubLabel is
 * set. A click passes the item and its row to the SearchRowHandler, and the icon is chosen from
 * the item's current-location and history data. Margins and the last-row spacer are applied to
 * every row, whatever its item.
 */
package app.ticket.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.search.SearchRowHandler
import app.location.model.AbstractPickedLocation as SearchItem
import app.location.model.StopItem
import app.context.IntChecks
import app.ui.icons.LocationIcon
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.FragmentType

class SearchResultsAdapter(context: Context, fragment: FragmentType?, filter: String?, val showSubLabel: Boolean, onClickListener: SearchRowHandler?) : BaseSearchAdapter(context, onClickListener, fragment, filter) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return object : BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_search_location, parent, false)) {}
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as BaseViewHolder
        // With itemCount 1, position 0 is both first and last, so it gets medium margins on both
        // sides and no spacer.
        val isLastItem = position == itemCount - 1
        val isFirstItem = position == 0
        val item = getItemAt(position) as SearchItem?
        val context = super.appContext
        val listener = super.onClickListener!!
        val filter = super.filter!!
        if (item is StopItem) {
            val sb = IntChecks.boldSubstring(item.stop.name, filter)
            holder.locationRow.setLabel(sb)
            if (this.showSubLabel) {
                holder.locationRow.setSubLabel(item.formatLabel(context))
            }
            holder.itemView.setOnClickListener(View.OnClickListener { view -> listener.bindLocationRow(item, holder.locationRow) })
            // A current location outranks history when choosing the icon; with neither, the icon
            // is hidden.
            if (item.currentLocation != null) {
                holder.locationRow.setIcon(LocationIcon.CURRENT_LOCATION_GRAY)
            } else if (item.history != null) {
                holder.locationRow.setIcon(LocationIcon.HISTORY_GRAY)
            } else {
                holder.locationRow.setIconVisibility(false)
            }
        }
        holder.applyMargins(isFirstItem, isLastItem)
        holder.spacer.setVisibility(if (isLastItem) View.GONE else View.VISIBLE)
    }
}
