package app.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import app.sheet.AbstractSheetContent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** Store holding the `lastSelectedTab` preference. */
class LastSelectedTabStore(val preferencesDataStore: DataStore<Preferences>) :
    AbstractSheetContent(preferencesDataStore) {
    /**
     * What [mapper] reads from the stored preferences (the last selected tab's name), read at once:
     * the caller waits for the store.
     */
    fun get(mapper: PreferenceMapper): String = runBlocking { mapper(preferencesDataStore.data.first()) as String }

    companion object {
        /**
         * The key name is persisted on disk; renaming it drops existing saved values.
         */
        @JvmField
        val lastSelectedTabKey: Preferences.Key<String> = stringPreferencesKey("lastSelectedTab")
    }
}
