package R6

import a0.x_2
import androidx.compose.runtime.snapshots.SnapshotStateObserver

/**
 * A step without arguments, chosen by [kind]: 11 has a snapshot-state observer tell its scopes
 * about the changes it drained.
 */
class j(private val target: Any?, private val kind: Int) : () -> Unit {
    override fun invoke() {
        // The observer keeps its notification pass private.
        SnapshotStateObserver::class.java.getDeclaredMethod("sendNotifications")
            .apply { isAccessible = true }.invoke((target as x_2).observer)
    }
}
