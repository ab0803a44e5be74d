package app.activity

import app.bridge.DataStoreHolder
import app.datastore.UpdateNeededWriter
import no.calvadex.mobile.activity.LauncherActivity

internal suspend fun launcherDataStoreCoroutine(activity: LauncherActivity) {
    val store = activity.dataStoreManager.store
    // Marks in the launcher store that an update is needed; suspends until the write completes.
    DataStoreHolder.update(
        store.dataStore,
        UpdateNeededWriter(store, true, null),
    )
}
