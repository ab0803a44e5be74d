package M8

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.KeyEvent
import app.registration.smscode.KeyPressHandler

/**
 * The key handler of one SMS-code box showing [digit], in compiled form: the Enter keys move the
 * focus on from an empty box and clear a filled one through [onValueChange] ([KeyPressHandler]).
 */
class b_2(
    digit: Char,
    focusManager: FocusManager,
    onValueChange: (Any?) -> Any?
) : (KeyEvent) -> Boolean {
    private val handler = KeyPressHandler(digit, focusManager) { onValueChange(it) }

    override fun invoke(event: KeyEvent): Boolean = handler(event)
}
