package delegates

import androidx.recyclerview.widget.RecyclerView

/**
 * Hands the rows of a list adapter to [AdapterDelegate]s: each delegate added gets the next view
 * type, in the order of adding, and a row goes to the first delegate that claims it, so the
 * order of adding decides between delegates that claim the same row.
 */
class DelegateAdapterManager {

    private val delegates = ArrayList<AdapterDelegate>()

    fun addDelegate(delegate: AdapterDelegate): DelegateAdapterManager {
        delegates.add(delegate)
        return this
    }

    /** The view type of the delegate that shows the row at [position] of [items]. */
    fun getItemViewType(position: Int, items: List<*>): Int {
        @Suppress("UNCHECKED_CAST")
        val rows = items as List<Any>
        for (viewType in delegates.indices) {
            if (delegates[viewType].isForViewType(position, rows)) {
                return viewType
            }
        }
        throw NullPointerException("No AdapterDelegate added that matches item at position $position in data source")
    }

    fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
        delegateFor(viewType).onCreateViewHolder(parent)

    /** Binds the row at [position] of [items] by the delegate that made [holder]. */
    fun onBindViewHolder(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        @Suppress("UNCHECKED_CAST")
        delegateFor(holder.itemViewType).onBindViewHolder(items as List<Any>, position, holder, payloads)
    }

    private fun delegateFor(viewType: Int): AdapterDelegate =
        delegates.getOrNull(viewType) ?: throw NullPointerException("No AdapterDelegate added for ViewType $viewType")

    companion object {
        /** The payloads of a full bind: none. */
        @JvmField
        val EMPTY_PAYLOADS: List<Any> = emptyList()
    }
}
