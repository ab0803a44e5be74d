package app.datastore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlin.coroutines.Continuation

/** Reads the owner's preferences once, treating I/O errors as empty preferences. */
class InitialLoad(private val owner: AppStatusPreferences) : suspend (CoroutineScope) -> Any? {
    /** As the store's blocking load builds it; the continuation parameter is not used. */
    constructor(owner: AppStatusPreferences, continuation: Continuation<*>?) : this(owner)

    override suspend fun invoke(scope: CoroutineScope): Any? = run()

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
