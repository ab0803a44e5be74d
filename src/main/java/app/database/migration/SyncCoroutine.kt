/*
 * Suspend function object that makes two edits to the app status DataStore in order:
 * WriteSapiMigrate1Flags, then WriteSapiMigrate2Flag, both with the same enabled value. If the
 * first edit throws, the second is not applied.
 */
package app.database.migration

import app.bridge.DataStoreHolder
import app.datastore.AppComponents
import app.datastore.WriteSapiMigrate1Flags
import app.datastore.WriteSapiMigrate2Flag
import kotlinx.coroutines.CoroutineScope

class SyncCoroutine(private val store: AppComponents, private val enabled: Boolean) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val status = store.appStatus
    DataStoreHolder.edit(
        status.dataStore,
        WriteSapiMigrate1Flags(
            status,
            enabled
        )
    )
    DataStoreHolder.edit(
        status.dataStore,
        WriteSapiMigrate2Flag(
            status,
            enabled
        )
    )
}
}
