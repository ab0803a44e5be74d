package app.flow

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import lists.ListWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class StateFlowsTest {
    @Test
    fun theReadOnlyFaceSeesEachUpdate() = runBlocking {
        val state = StateFlows.create(Pair(1, null))
        val readOnly = ReadOnlyFlow(state, 1)
        state.updateValue(Pair(2, true))
        assertEquals(Pair(2, true), readOnly.value)
        assertEquals(Pair(2, true), readOnly.first())
    }

    @Test
    fun emptyListsShareOneWrapper() {
        assertSame(ListWrapper.EMPTY, ListWrapper.EMPTY)
        assertEquals(listOf("a", "b"), ListWrapper(listOf("a", "b")).toList())
        assertEquals(0, ListWrapper.EMPTY.size)
    }
}
