/*
 * Shared function object that emits each given value unchanged to the given FlowCollector, reached
 * through its single instance.
 */
package app.flow.combine

import kotlinx.coroutines.flow.FlowCollector
class EmitReference private constructor() : suspend (FlowCollector<Any?>, Any?) -> Unit {
    override suspend operator fun invoke(flowCollector: FlowCollector<Any?>, value: Any?): Unit = flowCollector.emit(value)

    companion object {
        val instance = EmitReference()
    }
}
