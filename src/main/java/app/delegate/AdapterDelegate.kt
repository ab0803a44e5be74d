package app.delegate

import androidx.recyclerview.widget.RecyclerView

/**
 * One kind of row of a search list: it says which rows are its own, makes their view holders in
 * the list's RecyclerView and binds them from the list's items. It plugs into the
 * adapter-delegates manager through [app.adapter.AdapterDelegate].
 */
abstract class AdapterDelegate : app.adapter.AdapterDelegate() {

    /** Whether the row at [position] of [items] (the list's items) is one this delegate shows. */
    abstract override fun isForViewType(position: Int, items: Any): Boolean

    /** A new view holder for one of this delegate's rows, to be added to [parent]. */
    abstract fun onCreateViewHolder(parent: RecyclerView): RecyclerView.ViewHolder

    /**
     * Shows the row at [position] of [listItems] in [viewHolder]; [payloads] holds the partial
     * changes to apply, empty for a full bind.
     */
    abstract override fun onBindViewHolder(
        listItems: List<Any?>,
        position: Int,
        viewHolder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>,
    )

    override fun createViewHolder(parent: RecyclerView): RecyclerView.ViewHolder = onCreateViewHolder(parent)

    @Suppress("UNCHECKED_CAST")
    override fun bindViewHolder(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        onBindViewHolder(items as List<Any?>, position, holder, payloads.toMutableList())
    }
}
