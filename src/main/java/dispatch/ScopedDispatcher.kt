/*
 * Bundles a coroutine context with a repository, exposing the RepositoryImpl argument through the
 * Repository type.
 */
package dispatch

import kotlin.coroutines.CoroutineContext
import repository.Repository
import storage.RepositoryImpl

class ScopedDispatcher(
    repository: RepositoryImpl,
    scope: Repository,
    val dispatcher: CoroutineContext
) {
    val repository: Repository = repository
}
