package producers

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

/**
 * A flow built from a collecting [block], chosen by [kind]: kind 3 is a cold flow that runs
 * [block] for each collector ([flow]), as the paging differ relays its load states.
 */
class CollectingFlow<T>(block: suspend FlowCollector<T>.() -> Unit, kind: Int) : Flow<T> by when (kind) {
    3 -> flow(block)
    else -> throw IllegalArgumentException("No flow for kind $kind")
}
