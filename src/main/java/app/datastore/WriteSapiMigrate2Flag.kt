/*
 * Runs inside a preferences edit that the caller opens, logging and storing the step-2 flag. The
 * reader's case 2 returns this flag, or false when it was never written.
 */
package app.datastore

import androidx.datastore.preferences.core.MutablePreferences
import app.ui2.AppLog.logInfo

// Persists whether the step-2 migration is needed.
class WriteSapiMigrate2Flag(
    private val owner: AppStatusPreferences, private val needed: Boolean
) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(preferences: MutablePreferences) {
        logInfo(owner.tag, "Writing sapiMigrate2ApitaNeeded $needed", true)
        preferences[owner.sapiMigrate2ApitaNeededPref] = needed
    }
}
