/*
 * Maps a key event in one SMS code cell to an action: Enter or numpad Enter moves focus when the
 * cell holds a space, and otherwise sends a space to onCharInput.
 */
package app.registration.smscode

import app.common.toKey
import app.focus.KeyboardStateHolder
import app.input.Key
import app.input.KeyEventWrapper
import app.input.ENTER
import app.input.NUMPAD_ENTER
import app.focus.moveFocus

class KeyPressHandler(
    private val keyChar: Char,
    private val stateHolder: KeyboardStateHolder,
    private val onCharInput: (Char) -> Unit,
) : (KeyEventWrapper) -> Boolean {
    override fun invoke(keyEventWrapper: KeyEventWrapper): Boolean {
        val keyEvent = keyEventWrapper.nativeKeyEvent
        return when (keyEvent.keyCode.toKey()) {
            Key.ENTER, Key.NUMPAD_ENTER -> {
                if (keyChar == ' ') {
                    stateHolder.moveFocus(2)
                } else {
                    onCharInput(' ')
                }
                // True marks Enter as handled; any other key returns false and is passed on.
                true
            }
            else -> false
        }
    }
}
