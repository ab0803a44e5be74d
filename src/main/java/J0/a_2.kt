package J0

/** The state of a three-state toggle: on, off or indeterminate. */
typealias a_2 = androidx.compose.ui.state.ToggleableState
