package layout

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class NodeSetTest {
    private class Node(override val depth: Int) : StateSink

    @Test
    fun handsOutParentsFirstAndKeepsEachNodeOnce() {
        val set = NodeSet(0)
        val child = Node(3)
        val parent = Node(1)
        set.add(child)
        set.add(parent)
        set.add(child)
        assertTrue(set.contains(child))
        assertFalse(set.contains(Node(2)))
        assertEquals(listOf(parent, child), set.set.toList())
    }
}
