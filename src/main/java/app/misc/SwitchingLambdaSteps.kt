@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.misc

import androidx.compose.foundation.gestures.UpdatableAnimationState
import androidx.compose.foundation.text.HandleState
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.SoftwareKeyboardController

// Library members under the names SwitchingLambda's key and animation cases read them by.

/** The platform key event that the Compose key event wraps. */
internal val KeyEvent.a: android.view.KeyEvent
    get() = nativeKeyEvent

/** The keyboard controller of the text field, if it has one. */
internal val LegacyTextFieldState.c: SoftwareKeyboardController?
    get() = keyboardController

/** Which handle of the text field is showing (none, selection, cursor). */
internal fun LegacyTextFieldState.a(): HandleState = handleState

/** The animation's current value. */
internal var UpdatableAnimationState.e: Float
    get() = value
    set(newValue) {
        value = newValue
    }
