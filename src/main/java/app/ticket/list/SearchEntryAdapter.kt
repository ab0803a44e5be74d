/*
 * Binds zone search results into list_item_search_location_footer rows. Each ZoneItem row shows a
 * zone prefix and then the zone name with the filter text in bold. A click passes the item and its
 * row to the listener, and the icon depends on whether the zone is current or recently used. Every
 * row, whatever its item, gets first/last margins and a spacer that is hidden only on the last
 * row.
 */
package app.ticket.list

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.location.model.AbstractPickedLocation as SearchItem
import app.location.model.ZoneItem as StopItemRoute
import app.context.IntChecks
import extensions.buildZonePrefix
import app.ui.icons.LocationIcon
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.FragmentType

class SearchEntryAdapter(context: Context, onClickListener: LocationRowListener?, fragment: FragmentType?, filter: String?) : BaseSearchAdapter(context, onClickListener, fragment, filter) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return object : BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_search_location_footer, parent, false)) {}
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as BaseViewHolder
        val isLastItem = position == itemCount - 1
        val isFirstItem = position == 0
        val item = getItemAt(position) as SearchItem?
        val context = super.appContext
        // Both the listener and the filter must be non-null, or binding fails with a
        // NullPointerException before the item type is even checked.
        val listener = super.onClickListener!!
        val filter = super.filter!!
        if (item is StopItemRoute) {
            val sb = SpannableStringBuilder()
            sb.append(context.buildZonePrefix(true, true, false, true))
            sb.append(IntChecks.boldSubstring(item.zone.zoneName, filter))
            holder.locationRow.setLabel(sb)
            holder.itemView.setOnClickListener(View.OnClickListener { view -> listener.bindLocationRow(item, holder.locationRow) })
            // The current zone is checked first, so a zone that is also recently used shows the
            // current-location icon.
            if (item.currentZone == true) {
                holder.locationRow.setIcon(LocationIcon.CURRENT_LOCATION_GRAY)
            } else if (item.recentlyUsed != null) {
                holder.locationRow.setIcon(LocationIcon.HISTORY_GRAY)
            } else {
                holder.locationRow.setIconVisibility(false)
            }
        }
        holder.applyMargins(isFirstItem, isLastItem)
        holder.spacer.setVisibility(if (isLastItem) View.GONE else View.VISIBLE)
    }
}
