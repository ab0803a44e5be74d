/*
 * Keyboard-action handler whose behaviour is fixed by caseIndex: 0 clears focus, and any other
 * value moves focus downward.
 */
package app.compose

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

class FocusLambda(
    val focusController: FocusManager,
    val caseIndex: Int
) : (KeyboardActionScope) -> Unit {
    override fun invoke(p1: KeyboardActionScope) {
        when (caseIndex) {
            0 -> focusController.clearFocus()
            else -> focusController.moveFocus(FocusDirection.Down)
        }
    }
}
