/*
 * Passes the cell's character, change callback, modifier and keyboard state straight to
 * ComposeKeyboardInput, adding no state or logic of its own.
 */
package app.registration.smscode

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.focus.KeyboardStateHolder
import app.ui.ComposeKeyboardInput

@Composable
fun SmsCodeContent(
    charSequence: Char,
    onValueChange: (Char) -> Unit,
    modifier: Modifier = Modifier,
    keyboardStateHolder: KeyboardStateHolder,
) {
    ComposeKeyboardInput(
        charSequence,
        onValueChange,
        modifier,
        keyboardStateHolder,
    )
}
