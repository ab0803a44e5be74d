@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.misc

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.text.TextFieldScrollerPosition
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScrollerPositionStepsTest {
    @Test
    fun theStatesAreThePositionsOwn() {
        val position = TextFieldScrollerPosition(Orientation.Horizontal, 0f)
        position.a_3.k(5f)
        assertEquals(5f, position.offset, 0f)
        assertEquals(5f, position.a_3.j(), 0f)
        assertEquals(position.maximum, position.b.j(), 0f)
    }
}
