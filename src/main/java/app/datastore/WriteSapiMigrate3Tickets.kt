package app.datastore

import androidx.datastore.preferences.core.MutablePreferences
import kotlin.coroutines.Continuation
import app.ui2.AppLog.logInfo

// Persists the ticket set for the step-3 migration.
class WriteSapiMigrate3Tickets(
    private val owner: AppStatusPreferences, private val tickets: Set<String>
) : Function2<MutablePreferences, Continuation<Unit>, Any?> {

    /**
     * The form the launcher builds it in, like the compiled-form writers: the tickets as a list,
     * and the continuation that a fresh writer has not got yet.
     */
    constructor(owner: AppStatusPreferences, tickets: List<String>, continuation: Continuation<*>?) : this(owner, tickets.toSet())

    /**
     * Replaces the whole stored set rather than merging with existing tickets.
     */
    @JvmName("write")
    suspend operator fun invoke(preferences: MutablePreferences) {
        logInfo(owner.tag, "Writing sapiMigrate3Tickets $tickets", true)
        preferences[owner.sapiMigrate3TicketsPref] = tickets
    }

    /**
     * The two-argument form that the preference edits call (DataStoreHolder.edit): the write
     * itself never suspends, so it is done at once and Unit is the result.
     */
    override fun invoke(preferences: MutablePreferences, continuation: Continuation<Unit>): Any? {
        logInfo(owner.tag, "Writing sapiMigrate3Tickets $tickets", true)
        preferences[owner.sapiMigrate3TicketsPref] = tickets
        return Unit
    }
}
