package app.datastore

import androidx.datastore.preferences.core.Preferences
import app.sheet.AbstractSheetContent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Reads the store's preferences once, treating I/O errors as empty preferences, and returns the
 * result of [block].
 */
class PreferencesTransaction(
    private val store: AbstractSheetContent, private val block: (Preferences) -> Any?
) {
    suspend fun run(): Any? {
        with(store) {
            // Reads a single snapshot; I/O errors yield empty preferences so block sees absent
            // keys.
            return backing.data.ioErrorRecovery().map { block(it) }.first()
        }
    }
}
