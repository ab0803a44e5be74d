package hints

import paging.HintFlowState

/**
 * The hints of a paged list for [owner], one state per end the list grows at: [prependState] for
 * its start and [appendState] for its end.
 */
class HintStateHolder(val owner: Any?) {
    val prependState: HintFlowState = HintFlowState()

    val appendState: HintFlowState = HintFlowState()
}
