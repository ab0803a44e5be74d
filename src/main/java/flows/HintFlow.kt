package flows

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The viewport hints for one end of a paged list, as a flow that gives a late collector the newest
 * hint only.
 */
class HintFlow private constructor(private val hints: MutableSharedFlow<Any>) : Flow<Any> by hints {
    constructor() : this(MutableSharedFlow(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST))

    /** Passes [hint] on to the collectors, replacing an older one not yet collected. */
    fun send(hint: Any) {
        hints.tryEmit(hint)
    }
}
