package paging

import androidx.paging.CombinedLoadStates
import app.transit.paging.RefreshController
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.yield
import kotlin.coroutines.Continuation

/**
 * The load-state relay of [RefreshController]'s paging variant, the block of a flow: it collects
 * [upstream] and hands each state on, but while the differ is inside an item read (its in-getItem
 * flag, [RefreshController.dialogController]) it first lets that read finish, so that no one sees
 * the load state change in the middle of it. [completion] stands where the compiled block kept its
 * continuation; a new relay has none.
 */
class PageCollector(
    private val upstream: Flow<CombinedLoadStates>,
    completion: Continuation<Unit>?,
    private val owner: RefreshController,
) : suspend (FlowCollector<CombinedLoadStates>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<CombinedLoadStates>) {
        @Suppress("UNCHECKED_CAST")
        val inGetItem = owner.dialogController as StateFlow<Boolean>
        upstream.collect { states ->
            if (inGetItem.value) {
                yield()
                inGetItem.first { !it }
            }
            collector.emit(states)
        }
    }
}
