package x

/** The states an animated visibility's content passes through (enter, visible, exited). */
typealias l_2 = androidx.compose.animation.EnterExitState
