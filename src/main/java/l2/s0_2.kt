package l2

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import app.ticket.list.BaseSearchAdapter

/**
 * Load-state listener that a [BaseSearchAdapter] registers on itself: once a refresh has finished
 * it lets the adapter's state restoration go ahead ([BaseSearchAdapter.requestLoad]) and then
 * removes itself from the store's listeners.
 */
class s0_2(private val adapter: BaseSearchAdapter) : (CombinedLoadStates) -> Unit {

    // The first state to arrive still belongs to the load that was running at registration.
    private var ignoreNextEvent = true

    override fun invoke(loadStates: CombinedLoadStates) {
        if (ignoreNextEvent) {
            ignoreNextEvent = false
        } else if (loadStates.source.refresh is LoadState.NotLoading) {
            BaseSearchAdapter.requestLoad(adapter)
            adapter.store.removeLoadStateListener(this)
        }
    }
}
