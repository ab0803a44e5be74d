package app.datastore

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/** Reads the owner's preferences once, treating I/O errors as empty preferences. */
class InitialLoad(private val owner: AppStatusPreferences) {
    /**
     * Takes only the first emission, so later edits to the store are not observed.
     */
    suspend fun run(): Any? {
        return owner.dataStore.data
            .ioErrorRecovery()
            .map { preferences -> owner.migrate(preferences) }
            .first()
    }
}
