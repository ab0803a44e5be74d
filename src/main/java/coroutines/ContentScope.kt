package coroutines

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/** Builds the coroutine scope a data store runs its reads and writes in. */
object ContentScope {
    /** A scope over [context]; a context without a job gets one of its own. */
    @JvmStatic
    fun create(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    /** The job of a store's scope: one failed child does not cancel the others. */
    @JvmStatic
    fun createDefault(): CompletableJob = SupervisorJob()
}
