package app.datastore

import androidx.datastore.preferences.core.MutablePreferences
import app.ui2.AppLog.logInfo

// Persists the ticket set for the step-3 migration.
class WriteSapiMigrate3Tickets(
    private val owner: AppStatusPreferences, private val tickets: Set<String>
) {
    /**
     * Replaces the whole stored set rather than merging with existing tickets.
     */
    suspend operator fun invoke(preferences: MutablePreferences) {
        logInfo(owner.tag, "Writing sapiMigrate3Tickets $tickets", true)
        preferences[owner.sapiMigrate3TicketsPref] = tickets
    }
}
