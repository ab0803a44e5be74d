/*
 * Runs CombineCollector over two finite flows and records each combined string it hands to the
 * sink. Every output ends in "1", so nothing is emitted before the second source has delivered.
 * Once both sources end, the last output pairs their latest values as "b1".
 */
package app.flow.combine

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class CombineCollectorTest {
    @Test
    fun emitsOnceEverySourceHasDeliveredAndEndsWithTheSources() = runBlocking {
        val seen = mutableListOf<String>()
        val sink = FlowCollector<Any?> { seen += it as String }
        @Suppress("UNCHECKED_CAST")
        val sources = arrayOf(flowOf("a", "b") as Flow<Any?>, flowOf(1) as Flow<Any?>)
        val collector = CombineCollector(sources, { null }, { out, values -> out.emit(values.joinToString("")) }, sink)
        coroutineScope { with(collector) { invokeSuspend() } }
        // The first source's second value may arrive before or after the second source's only one.
        assertEquals("b1", seen.last())
        assertEquals(true, seen.all { it.endsWith("1") })
    }
}
