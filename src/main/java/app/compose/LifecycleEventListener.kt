/*
 * Lifecycle observer that reads owner as one of two types, picked by caseIndex. Case 0 treats it
 * as a State holding an event handler, and any other case treats it as an AppVisibilityTracker
 * whose foreground flag follows the lifecycle.
 */
package app.compose

import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import tracking.AppVisibilityTracker

class LifecycleEventListener(
    val owner: Any?,
    val caseIndex: Int
) : LifecycleEventObserver {
    @Suppress("UNCHECKED_CAST")
    override fun onStateChanged(p1: LifecycleOwner, p2: Lifecycle.Event) {
        when (caseIndex) {
            0 -> {
                // Forwards the event to the current handler.
                (owner as State<(Lifecycle.Event) -> Unit>).value.invoke(p2)
            }
            else -> {
                // Only ON_START and ON_STOP change the flag; other events such as ON_PAUSE leave
                // it as it is.
                if (p2 == Lifecycle.Event.ON_START) {
                    (owner as AppVisibilityTracker).isInForeground = true
                } else if (p2 == Lifecycle.Event.ON_STOP) {
                    (owner as AppVisibilityTracker).isInForeground = false
                }
            }
        }
    }
}
