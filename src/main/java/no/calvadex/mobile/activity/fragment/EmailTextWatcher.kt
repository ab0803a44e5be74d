/*
 * Debounces text edits on the main thread. Each change cancels the pending job and starts a new
 * one that reports the text after a 150 ms pause. The watcher observes the given lifecycle, so a
 * pending report is cancelled on destroy.
 */
package no.calvadex.mobile.activity.fragment

import android.text.Editable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import textwatcher.SimpleTextWatcher

class EmailTextWatcher(
    lifecycle: Lifecycle,
    private val onChange: (String) -> Unit
) : SimpleTextWatcher(), LifecycleObserver {
    private val scope = CoroutineScope(Dispatchers.Main)
    private var debounceJob: Job? = null

    init {
        lifecycle.addObserver(this)
    }

    override fun afterTextChanged(s: Editable) {
        // Debounce: only report the text once typing has paused for 150 ms.
        debounceJob?.cancel()
        // The Editable itself is captured and read when the delay ends, so the reported text
        // includes edits made up to that moment.
        debounceJob = scope.launch {
            delay(150L)
            onChange(s.toString())
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        // Drops a report still waiting, so onChange is not called after destroy.
        debounceJob?.cancel()
    }
}
