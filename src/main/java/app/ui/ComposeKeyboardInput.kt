package app.ui

import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import app.focus.KeyboardStateHolder
import app.registration.smscode.KeyPressHandler

/**
 * One box of the SMS code: it shows [char] (a space is an empty box), hands the character typed
 * into it to [onValueChange] and lets [KeyPressHandler] take the Enter keys.
 */
@Composable
fun ComposeKeyboardInput(
    char: Char,
    onValueChange: (Char) -> Unit,
    modifier: Modifier = Modifier,
    keyboardStateHolder: KeyboardStateHolder,
) {
    BasicTextField(
        value = if (char == ' ') "" else char.toString(),
        // The box holds one character: the one typed last replaces the old one, and an emptied
        // box gives a space.
        onValueChange = { typed -> onValueChange(typed.lastOrNull() ?: ' ') },
        modifier = modifier.onKeyEvent(KeyPressHandler(char, keyboardStateHolder, onValueChange)),
        textStyle = TextStyle(textAlign = TextAlign.Center),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        singleLine = true,
    )
}
