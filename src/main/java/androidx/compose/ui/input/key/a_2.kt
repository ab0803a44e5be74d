package androidx.compose.ui.input.key

import androidx.compose.ui.Modifier

/** The key-input modifiers of Compose UI as the compiled code names them. */
object a_2 {
    /** `modifier.onKeyEvent(onKeyEvent)`: [onKeyEvent] sees the focused element's key events and says whether it took them. */
    @JvmStatic
    fun a(modifier: Modifier, onKeyEvent: (KeyEvent) -> Boolean): Modifier = modifier.onKeyEvent(onKeyEvent)
}
