package app.ui.delegate

import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import androidx.recyclerview.widget.RecyclerView
import app.compose.InfoPageComposables
import app.misc.MultiLambda
import app.ui.UiCallbackHolder
import p2.b_2
import p2.n0_2
import p2.n_2

abstract class DelegateAdapter : p2.O_2() {

    var items: List<Any?>? = null
    var delegateManager = AdapterDelegatesManager<List<Any?>?>()
    val pendingUpdates = java.util.ArrayDeque<List<Any?>>()
    var recyclerView: RecyclerView? = null

    /**
     * A null item list counts as empty.
     */
    final override fun a(): Int {
        return items?.size ?: 0
    }

    final override fun c(position: Int): Int {
        return delegateManager.d(position, items)
    }

    final override fun g(holder: n0_2, position: Int) {
        delegateManager.e(items, position, holder, null)
    }

    override fun h(holder: n0_2, position: Int, payloads: MutableList<Any?>) {
        delegateManager.e(items, position, holder, payloads)
    }

    final override fun i(parent: RecyclerView, viewType: Int): n0_2 {
        return delegateManager.f(parent, viewType)
    }

    /**
     * Each holder callback requires a registered delegate for the holder's view type and throws
     * NullPointerException with the position and view type otherwise.
     */
    final override fun k(holder: n0_2): Boolean {
        if (delegateManager.c(holder.n) == null) {
            throw NullPointerException("No delegate found for $holder for item at position = ${holder.d()} for viewType = ${holder.n}")
        }
        // Returning false means a holder in a failed state is not recycled.
        return false
    }

    final override fun l(holder: n0_2) {
        if (delegateManager.c(holder.n) == null) {
            throw NullPointerException("No delegate found for $holder for item at position = ${holder.d()} for viewType = ${holder.n}")
        }
    }

    final override fun n(holder: n0_2) {
        if (delegateManager.c(holder.n) == null) {
            throw NullPointerException("No delegate found for $holder for item at position = ${holder.d()} for viewType = ${holder.n}")
        }
    }

    final override fun m(holder: n0_2) {
        if (delegateManager.c(holder.n) == null) {
            throw NullPointerException("No delegate found for $holder for item at position = ${holder.d()} for viewType = ${holder.n}")
        }
    }

    abstract fun createDiffCallback(oldItems: List<*>?, newItems: List<*>?): b_2?

    open fun submitItems(newItems: List<Any?>) {
        // These three expressions are evaluated and their results discarded; they have no effect
        // on the queue.
        newItems.size
        newItems.map { it?.javaClass?.simpleName }.toString()
        pendingUpdates.size
        // push adds at the head of the deque, so the newest list is first.
        pendingUpdates.push(newItems) // Add to pending
        // Only the first queued update starts a diff
        if (pendingUpdates.size > 1) {
            return
        }
        // Items must be set before the first submit or this throws; the copy keeps the diff input
        // fixed if items is replaced meanwhile.
        val oldItems = items!!.toMutableList() // Create copy of current items
        InfoPageComposables.execute(MultiLambda(this, oldItems, newItems, 18), this)
    }

    open fun applyDiffResult(newItems: List<Any?>, diffResult: n_2, oldItems: List<Any?>) {
        // The diff is dispatched before items is replaced, so the callbacks see the old list and
        // the new list takes effect afterwards.
        diffResult.a(UiCallbackHolder(this, 28))
        // Keep the latest item list
        this.items = newItems
    }
}
