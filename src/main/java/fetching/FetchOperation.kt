package fetching

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler

/**
 * Chained after the activated configuration has loaded: fetches new values through
 * [fetchHandler] with [headers], unless the last fetch is younger than
 * [minimumFetchIntervalInSeconds].
 */
class FetchOperation(
    private val fetchHandler: ConfigFetchHandler,
    private val minimumFetchIntervalInSeconds: Long,
    private val headers: Map<String, String>,
) : Continuation<ConfigContainer?, Task<Any?>> {

    @Suppress("UNCHECKED_CAST")
    override fun then(task: Task<ConfigContainer?>): Task<Any?> =
        // A task only hands out its result, so reading it as Task<Any?> is safe.
        fetchHandler.fetchIfCacheExpired(task, minimumFetchIntervalInSeconds, headers) as Task<Any?>
}
