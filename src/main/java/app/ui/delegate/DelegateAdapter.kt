/*
 * A RecyclerView adapter base that hands view-type lookup, holder creation and binding to an
 * AdapterDelegatesManager working over the current items list. New lists go in through
 * submitItems, which queues them and starts a diff against a copy of the current items.
 * applyDiffResult then sends the computed changes to the adapter and replaces items. Subclasses
 * supply the DiffUtil callback. The holder lifecycle hooks throw if a holder's view type has no
 * registered delegate.
 */
package app.ui.delegate

import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import androidx.recyclerview.widget.RecyclerView
import app.infopage.InfoPageComposables
import app.misc.MultiLambda
import app.ui.UiCallbackHolder
import androidx.recyclerview.widget.DiffUtil

abstract class DelegateAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until a list is set; while it is null the item count is 0, and view-type lookup and
     * binding require it to be non-null.
     */
    var items: List<Any?>? = null
    var delegateManager = AdapterDelegatesManager<List<Any?>?>()

    /** The same manager, under the name the search list registers its delegates by. */
    val delegatesManager: AdapterDelegatesManager<List<Any?>?>
        get() = delegateManager
    /**
     * Lists waiting to be applied; push adds at the head, and the queue size decides whether
     * submitItems starts a diff.
     */
    val pendingUpdates = java.util.ArrayDeque<List<Any?>>()
    var recyclerView: RecyclerView? = null

    final override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    final override fun getItemViewType(position: Int): Int {
        return delegateManager.getItemViewType(items!!, position)
    }

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegateManager.onBindViewHolder(items!!, position, holder, null)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any?>) {
        delegateManager.onBindViewHolder(items!!, position, holder, payloads)
    }

    final override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return delegateManager.onCreateViewHolder(parent, viewType)
    }

    /**
     * Returning false tells RecyclerView not to keep a holder that failed to recycle, after the
     * check has thrown for an unknown view type.
     */
    final override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        if (delegateManager.getDelegateForViewType(holder.itemViewType) == null) {
            throw NullPointerException("No delegate found for $holder for item at position = ${holder.adapterPosition} for viewType = ${holder.itemViewType}")
        }
        return false
    }

    final override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (delegateManager.getDelegateForViewType(holder.itemViewType) == null) {
            throw NullPointerException("No delegate found for $holder for item at position = ${holder.adapterPosition} for viewType = ${holder.itemViewType}")
        }
    }

    final override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (delegateManager.getDelegateForViewType(holder.itemViewType) == null) {
            throw NullPointerException("No delegate found for $holder for item at position = ${holder.adapterPosition} for viewType = ${holder.itemViewType}")
        }
    }

    final override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (delegateManager.getDelegateForViewType(holder.itemViewType) == null) {
            throw NullPointerException("No delegate found for $holder for item at position = ${holder.adapterPosition} for viewType = ${holder.itemViewType}")
        }
    }

    abstract fun createDiffCallback(oldItems: List<Any>, newItems: List<Any>): DiffUtil.Callback

    open fun submitItems(newItems: List<Any>) {
        newItems.size
        newItems.map { it?.javaClass?.simpleName }.toString()
        pendingUpdates.size
        pendingUpdates.push(newItems) // Add to pending
        // Only the first queued update starts a diff
        if (pendingUpdates.size > 1) {
            return
        }
        // Here items must be non-null; the diff runs on this copy rather than on the live list.
        val oldItems = items!!.toMutableList() // Create copy of current items
        InfoPageComposables.execute(MultiLambda(this, oldItems, newItems, 18), this)
    }

    open fun applyDiffResult(newItems: List<Any>, diffResult: DiffUtil.DiffResult, oldItems: List<Any>) {
        // Changes reach the adapter through the callback holder before items is replaced.
        diffResult.dispatchUpdatesTo(UiCallbackHolder(this, 28))
        // Keep the latest item list
        this.items = newItems
    }
}
