package concurrency

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Starts a coroutine in a scope, the way `scope.launch(context, start) { ... }` does, with the
 * arguments its callers leave out marked in [defaults]: bit 1 for [context], bit 2 for [start].
 */
object CoroutineLauncher {
    @JvmStatic
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: Int,
        block: suspend (CoroutineScope) -> Any?,
        defaults: Int,
    ): Job {
        val coroutineContext = if (defaults and 1 != 0) EmptyCoroutineContext else context ?: EmptyCoroutineContext
        val coroutineStart = if (defaults and 2 != 0) CoroutineStart.DEFAULT else CoroutineStart.values()[start]
        return scope.launch(coroutineContext, coroutineStart) { block(this) }
    }
}
