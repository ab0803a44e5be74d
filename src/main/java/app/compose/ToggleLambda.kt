/*
 * Wraps a callback with a Boolean state, with behaviour chosen by caseIndex. Case 0 passes a
 * String only while the state is true, case 1 reacts to focus changes, and other cases send the
 * inverted state.
 */
package app.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class ToggleLambda(
    val callback: (Any?) -> Any?,
    val toggleState: MutableState<Boolean>,
    val caseIndex: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> {
            if (toggleState.value) (callback)(p1 as String)
            Unit
        }
        1 -> {
            val r = p1 as FocusState
            // Gaining focus clears the flag without a callback; otherwise the callback fires only
            // if the flag is already false.
            if (r.isFocused) {
                toggleState.value = false
            } else if (!toggleState.value) {
                (callback)(r)
            }
            Unit
        }
        else -> {
            // toggleState is not changed here; the callback receives the flipped value, so true
            // gives false.
            val b = !toggleState.value
            (callback)(b)
            Unit
        }
    }
}
