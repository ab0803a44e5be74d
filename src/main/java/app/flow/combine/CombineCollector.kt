/*
 * Combines several flows into one: one SourceCollector per source is launched with a shared
 * channel, and the loop below reads indexed updates from that channel, keeps the newest value of
 * each source, and calls action with the full set of values only after every source has delivered
 * at least once.
 */
package app.flow.combine

import app.channels.Channels
import app.collections.IndexedUpdate
import concurrency.CoroutineLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.functions.Function3 as ComposableFunction3
import kotlin.jvm.functions.Function0 as ZeroArgFunction
import java.util.concurrent.atomic.AtomicInteger

internal class CombineCollector(
    private val sources: Array<Flow<Any?>>,
    private val arrayProvider: () -> Any?,
    private val action: suspend (FlowCollector<Any?>, Array<Any?>) -> Unit,
    private val collector: FlowCollector<Any?>
) {
    suspend fun CoroutineScope.invokeSuspend() {
        val size = sources.size
        // With no sources nothing is launched and action never runs.
        if (size == 0) return

        @Suppress("UNCHECKED_CAST")
        val latestValues = Array<Any?>(size) { UNINITIALIZED }
        val channel = Channels.create(size, 0, 6)
        val activeCount = AtomicInteger(size)
        // Number of sources that have not delivered any value yet
        var absentCount = size

        repeat(size) { index ->
            CoroutineLauncher.launch(this, null, 0, SourceCollector(sources, index, activeCount, channel, null), 3)
        }

        val seenBitmask = ByteArray(size)
        // A source whose mark equals currentEpoch has already delivered in this round; bumping the
        // epoch starts a new round without clearing the array.
        var currentEpoch: Byte = 1

        var result = channel.receiveCatching().getOrNull()
        while ((result as? IndexedUpdate) != null) {
            // Drain values already waiting in the channel into the current round
            var event: IndexedUpdate? = result
            // Example with two sources and queued updates for 0, 1, 0: the round stores 0 and 1,
            // then stores the second 0 and stops, so action runs once with the newest values.
            do {
                val idx = event!!.index
                val wasUnset = latestValues[idx] === UNINITIALIZED
                latestValues[idx] = event.value
                if (wasUnset) absentCount--
                if (seenBitmask[idx] == currentEpoch) {
                    // this source already delivered a value in this round; stop draining
                    break
                }
                seenBitmask[idx] = currentEpoch
                event = channel.tryReceive().getOrNull() as? IndexedUpdate
            } while (event != null)

            if (absentCount == 0) {
                val array = arrayProvider.invoke() as Array<Any?>?
                if (array == null) {
                    action.invoke(collector, latestValues)
                } else {
                    latestValues.copyInto(array)
                    action.invoke(collector, array)
                }
            }

            currentEpoch = (currentEpoch + 1).toByte()
            result = channel.receiveCatching().getOrNull()
        }
    }
}
