package tasks

import android.content.Context
import app.cache.CacheReference
import app.cache.MemoryCache
import app.loader.DataLoader
import kotlin.coroutines.Continuation

/**
 * Has the next load of each of [references] ask the server again: the copies in memory are
 * dropped and the stored ones marked expired (they stay as the fallback). The purchase screen
 * runs it when what it was showing turned out to be outdated (a product no longer for sale, a
 * payment limit after a password change). A completion passed by a caller is not used, since the
 * suspend call carries its own.
 */
class LoadDataTask(
    private val references: List<CacheReference>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>? = null,
) : suspend (Context) -> Unit {
    override suspend fun invoke(context: Context) {
        for (reference in references) {
            MemoryCache.cache.remove(reference)
        }
        for (type in references.map { it.type }.distinct()) {
            DataLoader.markLoaded(type)
        }
    }
}
