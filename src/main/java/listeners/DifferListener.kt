package listeners

import android.os.Handler
import android.os.Looper
import androidx.paging.CombinedLoadStates
import app.transit.paging.RefreshController
import java.util.concurrent.atomic.AtomicReference

/**
 * Hands on a load state that came while the differ of [owner] (the paging variant of
 * [RefreshController]) was inside an item read: [post] keeps the latest and schedules this on the
 * main thread, where [run] gives it to each of the variant's load-state listeners
 * ([RefreshController.onChange]).
 */
class DifferListener(private val owner: RefreshController) : Runnable {
    private val pending = AtomicReference<CombinedLoadStates?>(null)

    private val handler by lazy { Handler(Looper.getMainLooper()) }

    /** Replaces a state not yet handed on by [states]. */
    fun post(states: CombinedLoadStates) {
        handler.removeCallbacks(this)
        pending.set(states)
        handler.post(this)
    }

    override fun run() {
        val states = pending.get() ?: return
        @Suppress("UNCHECKED_CAST")
        (owner.onChange as List<(CombinedLoadStates) -> Unit>).forEach { it(states) }
    }
}
