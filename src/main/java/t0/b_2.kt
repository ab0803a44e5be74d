package t0

/** Compose's key event (the wrapper of the platform key event), under its compiled name. */
typealias b_2 = androidx.compose.ui.input.key.KeyEvent
