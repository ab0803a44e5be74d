/*
 * Runs inside a preferences edit that the caller opens, logging each value before storing it.
 * Passing needed=false therefore records step 1 as done, and needed=true resets done to false.
 */
package app.datastore

import androidx.datastore.preferences.core.MutablePreferences
import app.ui2.AppLog.logInfo

// Marks step 1 as needed and, inversely, as done.
class WriteSapiMigrate1Flags(
    private val owner: AppStatusPreferences, private val needed: Boolean
) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(preferences: MutablePreferences) {
        with(owner) {
            logInfo(tag, "Writing sapiMigrate1DbNeeded $needed", true)
            preferences[sapiMigrate1DbNeededPref] = needed
            logInfo(tag, "Writing sapiMigrate1DbDone ${!needed}", true)
            preferences[sapiMigrate1DbDonePref] = !needed
        }
    }
}
