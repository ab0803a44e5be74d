package ui.divider

import androidx.recyclerview.widget.RecyclerView
import app.ui.delegate.DelegateAdapter
import app.ui.delegate.ItemDiffCallback
import app.ui.delegate.ViewTypeMoveCallback
import p2.b_2
import p2.n_2

/**
 * Adapter for option lists, decorated with [DividerItemDecoration].
 */
class OptionListAdapter : DelegateAdapter() {

    override fun f(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView

        // The decoration is added once, when the adapter is attached to the RecyclerView.
        recyclerView.i(DividerItemDecoration(recyclerView.context))
        recyclerView.itemAnimator = ViewTypeMoveCallback(1)
    }

    override fun applyDiffResult(
        newItems: List<Any>,
        diffResult: n_2,
        oldItems: List<Any>
    ) {
        super.applyDiffResult(newItems, diffResult, oldItems)

        // Always scroll to top of the list for options
        recyclerView?.i0(0)
    }

    override fun createDiffCallback(oldItems: List<Any>, newItems: List<Any>): b_2 =
        ItemDiffCallback(
            oldItems,
            newItems,
            1
        )
}
