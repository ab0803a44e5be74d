package app.focus

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

/** Compose's focus manager, which moves the keyboard focus between the SMS-code slots. */
typealias KeyboardStateHolder = FocusManager

/**
 * Moves the focus in the direction of compiled number [direction] (1 next, 2 previous, 3 left,
 * 4 right, 5 up, 6 down, 7 enter, 8 exit); whether the focus moved.
 */
@OptIn(ExperimentalComposeUiApi::class)
fun FocusManager.moveFocus(direction: Int): Boolean =
    moveFocus(
        when (direction) {
            1 -> FocusDirection.Next
            2 -> FocusDirection.Previous
            3 -> FocusDirection.Left
            4 -> FocusDirection.Right
            5 -> FocusDirection.Up
            6 -> FocusDirection.Down
            7 -> FocusDirection.Enter
            8 -> FocusDirection.Exit
            else -> throw IllegalArgumentException("No focus direction $direction")
        },
    )
