package paging

import flows.HintFlow

/**
 * The hint state of one end of a paged list: the [flow] its hints travel on.
 */
class HintFlowState {
    val flow: HintFlow = HintFlow()
}
