package app.input

import androidx.compose.ui.input.key.Key as ComposeKey

/** Compose's keyboard key, under the name the SMS-code slots' key handler uses. */
typealias Key = ComposeKey

/** Compose's key event (it wraps the platform key event), as the SMS-code slots' key handler takes it. */
typealias KeyEventWrapper = androidx.compose.ui.input.key.KeyEvent

/** The Enter key. */
val ComposeKey.Companion.ENTER: ComposeKey
    get() = ComposeKey.Enter

/** The Enter key of the number pad. */
val ComposeKey.Companion.NUMPAD_ENTER: ComposeKey
    get() = ComposeKey.NumPadEnter
