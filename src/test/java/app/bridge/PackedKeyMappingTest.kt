@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bridge

import androidx.compose.foundation.text.KeyCommand
import androidx.compose.ui.input.key.KeyEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PackedKeyMappingTest {
    private class Fixed(private val packed: Int) : PackedKeyMapping {
        override fun q(event: android.view.KeyEvent?): Int = packed
    }

    private val left = KeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_LEFT))

    @Test
    fun packedCommandsAreOrdinalPlusOne() {
        assertEquals(KeyCommand.SELECT_LEFT_WORD, Fixed(35).map(left))
        assertEquals(KeyCommand.LEFT_WORD, Fixed(4).map(left))
        assertNull(Fixed(0).map(left))
    }
}
