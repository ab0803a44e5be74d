/*
 * Delegate adapter for option lists: on attach it keeps the RecyclerView, adds a
 * DividerItemDecoration and sets the item animator; each applied diff is followed by a scroll back
 * to the first item.
 */
package ui.divider

import androidx.recyclerview.widget.RecyclerView
import app.ui.delegate.DelegateAdapter
import app.ui.delegate.ItemDiffCallback
import app.ui.delegate.ViewTypeMoveCallback
import androidx.recyclerview.widget.DiffUtil

/**
 * Adapter for option lists, decorated with [DividerItemDecoration].
 */
class OptionListAdapter : DelegateAdapter() {

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Kept for applyDiffResult; while it is null, the scroll after a diff is skipped.
        this.recyclerView = recyclerView

        recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context))
        recyclerView.itemAnimator = ViewTypeMoveCallback(1)
    }

    override fun applyDiffResult(
        newItems: List<Any>,
        diffResult: DiffUtil.DiffResult,
        oldItems: List<Any>
    ) {
        super.applyDiffResult(newItems, diffResult, oldItems)

        // Always scroll to top of the list for options
        recyclerView?.scrollToPosition(0)
    }

    /**
     * Diffs compare the old and new item lists through ItemDiffCallback.
     */
    override fun createDiffCallback(oldItems: List<Any>, newItems: List<Any>): DiffUtil.Callback =
        ItemDiffCallback(
            oldItems,
            newItems,
            1
        )
}
