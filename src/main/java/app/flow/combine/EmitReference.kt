package app.flow.combine

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.functions.Function3 as ComposableFunction3
/**
 * Singleton that forwards each value to the collector's emit unchanged.
 */
class EmitReference private constructor() : ComposableFunction3 {
    override suspend operator fun invoke(flowCollector: FlowCollector<Any?>, value: Any?): Unit = flowCollector.emit(value)

    companion object {
        val instance = EmitReference()
    }
}
