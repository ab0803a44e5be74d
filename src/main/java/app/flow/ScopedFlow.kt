/*
 * Mode 0 skips the first limit values via CountingCollector, with a fresh counter per collect
 * call; any other mode collects through LimitCollector instead.
 */
package app.flow

import app.flow.combine.LimitCollector
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ScopedFlow<T>(val source: Flow<T>, val limit: Int, val mode: Int) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        when(mode) {
            0 -> source.collect(CountingCollector(Ref.IntRef(), limit, collector))
            else -> source.collect(LimitCollector(limit, 1, collector))
        }
    }

}
