@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.sheet.AbstractSheetContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.map

/**
 * Reads the store's preferences once, treating I/O errors as empty preferences, and returns the
 * result of [block].
 */
class PreferencesTransaction(
    private val store: AbstractSheetContent, private val block: (Preferences) -> Any?
) : suspend (CoroutineScope) -> Any? {
    /** As the store's blocking read builds it; the continuation parameter is not used. */
    constructor(store: AbstractSheetContent, block: (Preferences) -> Any?, continuation: Continuation<*>?) : this(store, block)

    override suspend fun invoke(scope: CoroutineScope): Any? = run()

    suspend fun run(): Any? {
        with(store) {
            // Reads a single snapshot; I/O errors yield empty preferences so block sees absent
            // keys.
            // The store is built on a preferences data store (AbstractSheetContent's first constructor).
            @Suppress("UNCHECKED_CAST")
            return (backing as DataStore<Preferences>).data.ioErrorRecovery().map { block(it) }.first()
        }
    }
}
