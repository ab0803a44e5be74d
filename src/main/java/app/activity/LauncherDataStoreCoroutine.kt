package app.activity

import app.bridge.DataStoreHolder
import app.datastore.UpdateNeededWriter
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import no.calvadex.mobile.activity.LauncherActivity

internal suspend fun launcherDataStoreCoroutine(activity: LauncherActivity) {
    val store = activity.dataStoreManager.appStatus
    // Marks in the launcher store that an update is needed; suspends until the write completes.
    DataStoreHolder.update(
        store.dataStore,
        UpdateNeededWriter(store, true, null),
    )
}

/**
 * The launcher's start coroutine (see launcherDataStoreCoroutine), launched in the activity's
 * lifecycle scope. A completion passed by the caller is not used, since the suspend call carries
 * its own.
 */
class LauncherDataStoreCoroutine(
    private val activity: LauncherActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit = launcherDataStoreCoroutine(activity)
}
