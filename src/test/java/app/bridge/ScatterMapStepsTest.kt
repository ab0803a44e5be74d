package app.bridge

import androidx.collection.MutableScatterMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ScatterMapStepsTest {
    @Test
    fun slotsAsTheScopeMapUsesThem() {
        val map = MutableScatterMap<Any?, Any?>()
        val slot = map.d("scope")
        // A missing key answers the inverse of the slot to insert it into.
        assertTrue(slot < 0)
        map.b[slot.inv()] = "scope"
        map.c[slot.inv()] = "value"
        assertEquals("value", map.e("scope"))
        val index = map.d("scope")
        assertEquals(slot.inv(), index)
        assertEquals("value", map.h(index))
        assertNull(map.e("scope"))
        map["other"] = 1
        assertEquals(1, map.g("other"))
    }
}
