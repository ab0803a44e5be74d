/*
 * Hands the app status data store to DataStoreHolder.runWith with a WriteSapiMigrate3Tickets built
 * from that status.
 */
package no.calvadex.mobile.activity.fragment

import app.bridge.DataStoreHolder
import app.datastore.WriteSapiMigrate3Tickets

internal suspend fun LauncherFragment.initDataStore() {
    val appStatus = getDataStoreManager().appStatus
    DataStoreHolder.runWith(appStatus.dataStore, WriteSapiMigrate3Tickets(appStatus, emptyList(), null))
}
