package app.flow

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A state flow holding one value that any holder may replace; collectors see each new value.
 * [StateFlows.create] builds it.
 */
class MutableFlowState(initial: Any?) : MutableStateFlow<Any?> by MutableStateFlow(initial) {

    /** Replaces the held value; an equal value is not emitted again, as with any state flow. */
    fun updateValue(value: Any?) {
        this.value = value
    }
}
