package ib

import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.input.pointer.util.addPointerInputChange

/** Velocity-tracker steps of the compiled gesture code: adding a pointer change's samples ([c]). */
object j {
    @JvmStatic
    fun c(tracker: VelocityTracker, change: PointerInputChange) = tracker.addPointerInputChange(change)
}
