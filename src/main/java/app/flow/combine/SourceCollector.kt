package app.flow.combine

import app.collections.IndexedUpdate
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.yield
import kotlin.coroutines.Continuation

/**
 * Collects source [index] of a combine into [channel], each value tagged with its index. The last
 * of the [activeCount] sources to finish closes the channel, which ends the combine.
 */
internal class SourceCollector(
    private val sources: Array<Flow<Any?>>,
    private val index: Int,
    private val activeCount: AtomicInteger,
    private val channel: SendChannel<Any?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        try {
            sources[index].collect { value ->
                channel.send(IndexedUpdate(index, value))
                // Lets the other sources emit too, so a fast source cannot starve them.
                yield()
            }
        } finally {
            if (activeCount.decrementAndGet() == 0) {
                channel.close()
            }
        }
        return Unit
    }
}
