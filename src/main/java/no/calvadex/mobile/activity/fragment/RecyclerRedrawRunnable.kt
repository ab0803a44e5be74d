/*
 * Refreshes a purchase list and schedules follow-up work on the RecyclerView's message queue.
 */
package no.calvadex.mobile.activity.fragment

import androidx.recyclerview.widget.RecyclerView
import app.misc.FunctionAction
import app.purchase.PurchaseAdapterAction
import app.ticket.list.PurchaseAdapter

/**
 * Posts [afterRedraw] to the recycler view, refreshing the adapter first when [animate] is set.
 */
class RecyclerRedrawRunnable(
    private val animate: Boolean,
    private val adapter: PurchaseAdapter,
    private val recyclerView: RecyclerView,
    private val afterRedraw: () -> Unit,
) : Runnable {
    override fun run() {
        // With animate false, only afterRedraw is posted. With animate true, the adapter is
        // refreshed at once and its action is posted before afterRedraw, so that action runs
        // first.
        if (animate) {
            adapter.notifyDataSetChanged()
            recyclerView.post(
                PurchaseAdapterAction(adapter, 24),
            )
        }
        recyclerView.post(FunctionAction(afterRedraw, 4))
    }
}
