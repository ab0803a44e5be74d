package flow

import kotlinx.coroutines.flow.StateFlow

/** A read-only view of [state]: it follows the state, but its holders cannot set it. */
class ReadOnlyState<T>(private val state: StateFlow<T>) : StateFlow<T> by state
