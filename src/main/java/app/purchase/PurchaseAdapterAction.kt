package app.purchase

import android.view.View
import app.ticket.list.PurchaseAdapter

/**
 * A step on the purchase list's adapter, posted to its list; [kind] names the step:
 *  24  after the list was refreshed: the header row's text is shown or hidden by whether the
 *      refreshed list has valid tickets ([PurchaseAdapter.shouldShowHeaderText]), and the header
 *      row is redrawn.
 */
class PurchaseAdapterAction(private val adapter: PurchaseAdapter, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            24 -> {
                val header = adapter.getHeaderState()
                if (header.itemCount == 0) return
                header.headerTextView?.visibility = if (adapter.shouldShowHeaderText()) View.VISIBLE else View.GONE
                adapter.notifyItemChanged(0)
            }
            else -> throw IllegalArgumentException("No adapter step for kind $kind")
        }
    }
}
