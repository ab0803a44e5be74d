package app.flow.combine

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards the first [limit] values to [collector] and drops the rest; [start] is the number the
 * first value counts as.
 */
class LimitCollector<T>(
    val limit: Int,
    start: Int,
    val collector: FlowCollector<T>,
) : FlowCollector<T> {
    private var count = start

    override suspend fun emit(value: T) {
        if (count <= limit) {
            // The count stops one past the limit, so long flows cannot overflow it.
            count++
            collector.emit(value)
        }
    }
}
