/*
 * Checks two FlowKit helpers. A ReadOnlyState shows later writes to its source, both as its value
 * and as its first emission. buffer passes every element of a finite flow through in order.
 */
package flow

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class FlowKitTest {
    @Test
    fun stateFollowsItsSource() = runBlocking {
        val state = FlowKit.mutableStateOf(false)
        val view = ReadOnlyState(state)
        state.value = true
        assertEquals(true, view.value)
        assertEquals(true, view.first())
    }

    @Test
    fun bufferKeepsEveryValueOfAFiniteFlow() = runBlocking {
        assertEquals(listOf(1, 2, 3), FlowKit.buffer(flowOf(1, 2, 3), 64).toList())
    }
}
