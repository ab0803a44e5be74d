/*
 * Moves focus to the field, suspends for 150 ms, then asks the software keyboard to appear; with a
 * null keyboard controller only the focus request happens.
 */
package app.registration.smscode

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.delay

class DelayedCallbackJob(
    private val focusRequester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?,
) {
    suspend fun run() {
        focusRequester.requestFocus()
        delay(150)
        keyboardController?.show()
    }
}
