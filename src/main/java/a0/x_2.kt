@file:Suppress("UNCHECKED_CAST")

package a0

import androidx.compose.runtime.snapshots.SnapshotStateObserver
import java.util.concurrent.atomic.AtomicReference

/**
 * A snapshot-state observer as its compiled apply-observer step reaches it: the change sets that
 * wait to be handled ([b]), the executor notifications run on ([a]) and the step that drains the
 * waiting sets ([Companion.a]). Each reaches the wrapped [observer]'s own state, which the library
 * keeps private.
 */
class x_2(@JvmField val observer: SnapshotStateObserver) {
    private fun member(name: String): Any? =
        SnapshotStateObserver::class.java.getDeclaredField(name).apply { isAccessible = true }.get(observer)

    /** The change sets that wait to be handled: null, one set, or a list of sets. */
    val b: AtomicReference<Any?>
        get() = member("pendingChanges") as AtomicReference<Any?>

    /** Runs a notification pass where the observer's owner wants it run. */
    val a: (() -> Unit) -> Unit
        get() = member("onChangedExecutor") as (() -> Unit) -> Unit

    companion object {
        /** Takes the waiting change sets into the observed scopes; true when a scope must be told. */
        @JvmStatic
        fun a(observer: x_2): Boolean =
            SnapshotStateObserver::class.java.getDeclaredMethod("drainChanges")
                .apply { isAccessible = true }.invoke(observer.observer) as Boolean
    }
}
