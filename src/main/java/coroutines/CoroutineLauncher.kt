package coroutines

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Starts app work in coroutines. */
object CoroutineLauncher {
    /**
     * Starts [block] in the application-wide scope and returns at once, so the work goes on
     * after the caller (a service callback, a migration step) has returned or failed.
     */
    @OptIn(DelicateCoroutinesApi::class)
    @JvmStatic
    fun launch(block: suspend (CoroutineScope) -> Any?): Job = GlobalScope.launch { block(this) }

    /**
     * Runs [block], a suspending step in compiled form (taking the context and a continuation),
     * in the caller's coroutine and returns its result.
     */
    @JvmStatic
    suspend fun execute(context: Context, block: Function2<*, *, *>): Any? {
        @Suppress("UNCHECKED_CAST")
        return (block as suspend (Context) -> Any?)(context)
    }
}
