package w0

/** A pointer velocity tracker, fed with pointer changes and asked for the fling velocity. */
typealias b_2 = androidx.compose.ui.input.pointer.util.VelocityTracker
