package i0

/** A Compose `Rect` (left, top, right, bottom), as compiled code builds and reads it. */
typealias d_2 = androidx.compose.ui.geometry.Rect
