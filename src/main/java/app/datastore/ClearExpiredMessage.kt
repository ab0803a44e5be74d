/*
 * Blanks the stored user message in one preferences edit, using ClearUserMessage.
 */
package app.datastore

import androidx.datastore.preferences.core.edit

class ClearExpiredMessage(private val owner: AppStatusPreferences) {
    suspend fun run() {
        owner.dataStore.edit { ClearUserMessage(owner)(it) }
    }
}
