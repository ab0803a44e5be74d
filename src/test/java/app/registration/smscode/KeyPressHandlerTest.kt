/*
 * Drives KeyPressHandler with key-down events. The handler is built from a slot's current
 * character, a FocusManager and a callback, and the test records both the characters given to the
 * callback and the focus moves. Enter on '4' passes a space and moves no focus. Numpad Enter on a
 * blank slot moves focus to Previous. A digit key is not handled.
 */
package app.registration.smscode

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.KeyEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The SMS-code slots' key handling: Enter clears a filled slot or steps back from a blank one. */
@RunWith(RobolectricTestRunner::class)
class KeyPressHandlerTest {
    private class FocusLog : FocusManager {
        val moves = mutableListOf<FocusDirection>()
        override fun clearFocus(force: Boolean) {}
        /**
         * A list's add always returns true, so every focus move requested here reports success.
         */
        override fun moveFocus(focusDirection: FocusDirection): Boolean = moves.add(focusDirection)
    }

    /**
     * Wraps a platform ACTION_DOWN event in Compose's KeyEvent, the type the handler takes.
     */
    private fun key(code: Int) = KeyEvent(AndroidKeyEvent(AndroidKeyEvent.ACTION_DOWN, code))

    @Test
    fun enterOverwritesAFilledSlotMovesFromABlankOneAndOtherKeysPass() {
        val focus = FocusLog()
        val typed = mutableListOf<Char>()
        assertTrue(KeyPressHandler('4', focus) { typed += it }(key(AndroidKeyEvent.KEYCODE_ENTER)))
        assertEquals(listOf(' '), typed)
        assertTrue(focus.moves.isEmpty())

        assertTrue(KeyPressHandler(' ', focus) { typed += it }(key(AndroidKeyEvent.KEYCODE_NUMPAD_ENTER)))
        assertEquals(listOf(FocusDirection.Previous), focus.moves)

        // A false return means the key was not handled, and typed still holds only the earlier
        // space.
        assertFalse(KeyPressHandler('4', focus) { typed += it }(key(AndroidKeyEvent.KEYCODE_5)))
        assertEquals(listOf(' '), typed)
    }
}
