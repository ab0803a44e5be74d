package app.account

import androidx.datastore.preferences.core.edit
import app.datastore.AppStatusPreferences

/**
 * Stores [updateNeeded] as the app status flag (the update-needed key, the one UpdateNeededWriter
 * writes), suspending until the store has it.
 */
internal suspend fun AppStatusPreferences.update(updateNeeded: Boolean) {
    dataStore.edit { it[updateNeededPref] = updateNeeded }
}
