package Y

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Observer

/** An observer of live data that writes each value into [state] ([kind] 0), as `observeAsState` does. */
class a_2(private val state: MutableState<*>, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        (state as MutableState<Any?>).value = value
    }
}
