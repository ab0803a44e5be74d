package kb

import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * A lifecycle observer for a composable: every event goes to the event handler that [handler]
 * holds now (its latest value, so a recomposed handler takes over). [kind] is the compiled
 * observer's number; 0 is this one.
 */
class t_2(private val handler: State<*>, @Suppress("unused") private val kind: Int) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        @Suppress("UNCHECKED_CAST")
        (handler.value as (Lifecycle.Event) -> Any?).invoke(event)
    }
}
