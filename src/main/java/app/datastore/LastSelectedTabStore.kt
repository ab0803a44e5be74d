package app.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import app.sheet.AbstractSheetContent

/** Store holding the `lastSelectedTab` preference. */
class LastSelectedTabStore(private val preferencesDataStore: DataStore<Preferences>) :
    AbstractSheetContent(preferencesDataStore) {
    companion object {
        /**
         * The key name is persisted on disk; renaming it drops existing saved values.
         */
        @JvmField
        val lastSelectedTabKey: Preferences.Key<String> = stringPreferencesKey("lastSelectedTab")
    }
}
