/*
 * Makes one edit to the app status DataStore, through a V2MigrateNeededWriter built with the
 * status and true.
 */
package app.database.migration

import app.bridge.DataStoreHolder
import app.datastore.V2MigrateNeededWriter

suspend fun FlushCoroutine(source: MigrationRegistry) {
    val status = source.dataStoreManager.appStatus

    DataStoreHolder.edit(
        status.dataStore,
        V2MigrateNeededWriter(
            status,
            true
        )
    )
}
