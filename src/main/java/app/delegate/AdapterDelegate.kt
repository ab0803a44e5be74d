package app.delegate

import androidx.recyclerview.widget.RecyclerView
import ui.divider.ListItem

/**
 * One kind of row of a search list: it says which rows are its own, makes their view holders in
 * the list's RecyclerView and binds them from the list's [ListItem]s.
 */
abstract class AdapterDelegate {

    /** Whether the row at [position] of [items] (the list's items) is one this delegate shows. */
    abstract fun isForViewType(position: Int, items: Any): Boolean

    /** A new view holder for one of this delegate's rows, to be added to [parent]. */
    abstract fun onCreateViewHolder(parent: RecyclerView): RecyclerView.ViewHolder

    /**
     * Shows the row at [position] of [listItems] in [viewHolder]; [payloads] holds the partial
     * changes to apply, empty for a full bind.
     */
    abstract fun onBindViewHolder(
        listItems: List<ListItem>,
        position: Int,
        viewHolder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>,
    )
}
