package app.flow

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

// Skips the first maxCount values, then forwards the rest to the collector.
class CountingCollector<T>(
    val counter: Ref.IntRef,
    val maxCount: Int,
    val collector: FlowCollector<T>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // With maxCount 2, values a, b, c, d reach the collector as c, d only. Zero or a negative
        // maxCount forwards everything.
        val count = counter.element

        if (count < maxCount) {
            // The counter stops growing once it reaches maxCount, so it cannot overflow on long
            // flows.
            counter.element = count + 1
        } else {
            collector.emit(value)
        }
    }
}
