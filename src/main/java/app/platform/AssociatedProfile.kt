package app.platform

import android.view.MotionEvent

/**
 * The hover state of a compose host view: a hover-exit event is held back ([hoverExitPending])
 * in case an enter follows at once; the posted task then sends the held [previousMotionEvent]
 * through [dispatchHoverExit].
 */
class AssociatedProfile(private val onHoverExit: (MotionEvent) -> Unit) {
    @JvmField var hoverExitPending: Boolean = false

    @JvmField var previousMotionEvent: MotionEvent? = null

    fun dispatchHoverExit(event: MotionEvent) = onHoverExit(event)
}
