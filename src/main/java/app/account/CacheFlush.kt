/*
 * Marks the app status as false through the shared data store.
 */
package app.account

import app.datastore.AppComponents

class CacheFlush(private val dataStoreManager: AppComponents) {

    suspend fun flush() {
        dataStoreManager.appStatus.update(false)
    }
}
