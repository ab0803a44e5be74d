/*
 * Switches the LiveData that a MediatorLiveData follows: a suspend block maps a non-null input to
 * a source on the IO dispatcher, and the mediator drops the previous source, kept in
 * LiveDataSource.owner, and adds the new one through an ObserverAdapter.
 */
package app.context

import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.LiveData as M_2
import androidx.lifecycle.MediatorLiveData as Q_2
import callbacks.DatePickCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import app.datetime.picker.ObserverAdapter

suspend fun CoroutineScope.observeLiveData(
    input: Any?,
    source: LiveDataSource,
    block: suspend (Any?) -> Any?,
    target: Q_2<Any?>
) {
    input ?: run {
        yield()
        return
    }

    val dispatcher = Dispatchers.IO
    // The block runs on the IO dispatcher and its result is the new owner.
    val newOwner = withContext(dispatcher) {
        invokeBlock(block, input)
    } as M_2<*>?

    if (source.owner === newOwner) {
        yield()
        return
    }

    // The same instance returned again leaves the mediator alone; a null result removes the old
    // source and adds none.
    val oldOwner = source.owner
    if (oldOwner != null) {
        target.removeSource(oldOwner)
    }

    source.owner = newOwner

    if (newOwner != null) {
        val wrappedObserver = ObserverAdapter(2, DatePickCallback(target, 4))

        target.n(
            newOwner,
            wrappedObserver,
        )
    } else {
        yield()
    }
}

/** `addSource(source, onChanged)`: the mediator follows [source] through [onChanged]. */
private fun <S> Q_2<*>.n(source: M_2<S>, onChanged: androidx.lifecycle.Observer<in S>) =
    addSource(source, onChanged)
