package app.context

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The observer behind [asLiveData]: each value of the source runs [block] in [scope], and the
 * result is posted to [target]. A new value cancels the run of the previous one, so only the
 * latest value's result arrives.
 */
class ScopedObserver<T, V>(
    private val scope: CoroutineScope,
    private val block: suspend (T) -> V,
    private val target: MediatorLiveData<V>
) : Observer<T> {
    private var running: Job? = null

    override fun onChanged(value: T) {
        running?.cancel()
        running = scope.launch { target.postValue(block(value)) }
    }
}
