package A

import androidx.recyclerview.widget.DiffUtil
import app.ui.delegate.DelegateAdapter

/**
 * Main-thread step of a delegate adapter's background diff ([kind] 4): hands the new items, the
 * diff computed between them and the old items, and the old items to the adapter. The applied
 * update then leaves the adapter's pending queue; lists submitted meanwhile waited there (only
 * the first queued update starts a diff), and the newest of them is diffed next.
 */
class u_2(
    private val adapter: DelegateAdapter,
    private val newItems: List<Any>,
    private val diffResult: DiffUtil.DiffResult,
    private val oldItems: List<Any>,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(receiver: Any?) {
        adapter.applyDiffResult(newItems, diffResult, oldItems)
        // The queue takes new lists at its head, so the applied one, queued first, is its last.
        adapter.pendingUpdates.pollLast()
        val latest = adapter.pendingUpdates.peekFirst() ?: return
        adapter.pendingUpdates.clear()
        @Suppress("UNCHECKED_CAST")
        adapter.submitItems(latest as List<Any>)
    }
}
