package observers

import androidx.lifecycle.Observer

/**
 * A LiveData observer that hands each new value to [onChange]. [kind] names the place that made
 * it (10: the ticket screen following its ticket's updates).
 */
class LambdaObserver(private val kind: Int, private val onChange: (Any?) -> Any?) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        onChange(value)
    }
}
