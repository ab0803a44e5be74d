/*
 * Lets the user drag place rows up and down and saves the new order once the drag ends. onMove
 * swaps entries in a copy of the adapter's places while the row moves; onSelectedChanged
 * highlights the dragged row and, when the touch helper goes idle, turns off automatic sorting and
 * passes the places in their new order to onSortingSaved. clearView resets the row's background,
 * and no swipe directions are given.
 */
package app.myplaces

import no.calvadex.mobile.R
import android.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.helpers.DimenUtils
import collections.CollectionsSizes
import androidx.core.content.ContextCompat
import myplace.adapter.MyPlaceItem
import ui.divider.ListItem as MyPlacesListItem
import no.calvadex.mobile.reise.model.entur.MyPlace
import androidx.recyclerview.widget.RecyclerView.ViewHolder as BaseViewHolder
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ItemTouchHelper.Callback as TouchCallback

class ReorderCallback(
    val adapter: MyPlacesAdapter
) : TouchCallback() {

    override fun clearView(recyclerView: RecyclerView, viewHolder: BaseViewHolder) {
        super.clearView(recyclerView, viewHolder)
        val view = viewHolder.itemView
        // Replaces the drag background set in onSelectedChanged with a color resource.
        view.setBackgroundColor(ContextCompat.getColor(view.context, 2131099691))
    }

    // Only place rows can be dragged.
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: BaseViewHolder): Int {
        if (viewHolder.itemViewType != 0) {
            return 0
        }
        // Up and down drags only, with no swipe directions.
        return TouchCallback.makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: BaseViewHolder,
        target: BaseViewHolder
    ): Boolean {
        val from = viewHolder.adapterPosition
        val to = target.adapterPosition
        val lastIndex = adapter.places.size - 1
        // The first and the last row keep their positions.
        if (to > 0 && to != lastIndex) {
            val list = ArrayList<MyPlacesListItem>()
            val current = adapter.places
            val results = ArrayList<Boolean>(CollectionsSizes.sizeOrDefault(current))
            for (item in current) {
                results.add(list.add(item))
            }
            // Example: rows [header, A, B, C, add] with lastIndex 4; dragging A from 1 onto 2
            // gives [header, B, A, C, add], while a target of 0 or 4 leaves the list as it was.
            val fromItem = list[from]
            val toItem = list[to]
            list[to] = fromItem
            list[from] = toItem
            // A new list replaces places rather than the old one being edited in place.
            adapter.places = list
            adapter.dataObservable.notifyItemMoved(from, to)
        }
        // Returns true even when the swap was skipped.
        return true
    }

    override fun onSelectedChanged(viewHolder: BaseViewHolder?, actionState: Int) {
        if (actionState != 0) {
            // State 2 is ItemTouchHelper.ACTION_STATE_DRAG; the dragged row gets the theme color
            // drawable.
            if (actionState == 2 && viewHolder != null) {
                val drawable = DimenUtils.getThemeColorDrawable(adapter.activity)
                viewHolder.itemView.setBackground(drawable)
            }
        } else {
            // Idle (state 0): only MyPlaceItem entries are kept, in their current order, so the
            // header and the add row drop out.
            val sortable = ArrayList<MyPlaceItem>()
            for (item in adapter.places) {
                if (item is MyPlaceItem) {
                    sortable.add(item)
                }
            }
            val names = ArrayList<MyPlace>(CollectionsSizes.sizeOrDefault(sortable))
            for (entry in sortable) {
                names.add(entry.myPlace)
            }
            val context = adapter.activity
            val string = context.getString(R.string.my_places_saving_toast)
            DimenUtils.logTravelPlannerEvent(context, string, adapter.traceId)
            adapter.sortingChanged.m(false)
            // Writing false makes the next PresenterAction load keep this order instead of
            // sorting.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("myPlacesSortingPref", false).apply()
            // Runs on every idle report, so the order is stored even if no row moved.
            adapter.onSortingSaved.invoke(names)
        }
    }

    override fun onSwiped(viewHolder: BaseViewHolder, direction: Int) {
    }
}
