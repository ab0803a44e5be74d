package app.account

import app.datastore.AppComponents
import app.datastore.PreferencesReader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlin.coroutines.Continuation

/**
 * Runs after every status fetch, also a failed one: reads the stored user message once, which
 * clears it when it has expired (see [PreferencesReader] case 4). The continuation parameter is
 * not used (the task is handed to runBlocking as its block).
 */
class RefreshStatusTask(
    private val dataStoreManager: AppComponents,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val owner = dataStoreManager.appStatus
        PreferencesReader(4, owner)(owner.dataStore.data.first())
    }
}
