package app.datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

private const val LAST_SELECTED_TAB = 1

/**
 * Case 0 reads the last selected tab ("missing" when absent); any other case recovers from a
 * [CorruptionException] with empty preferences.
 */
class PreferenceMapper(private val mapperCase: Int) {
    /**
     * Case 0 expects Preferences, other cases expect a CorruptionException; any other argument
     * type throws ClassCastException.
     */
    operator fun invoke(x: Any): Any {
        return when (mapperCase) {
            0 -> {
                val preferences = (x as Preferences)
                // The "missing" fallback is a plain string, so callers cannot tell it from a
                // stored value of that text.
                preferences[LastSelectedTabStore.lastSelectedTabKey] ?: "missing"
            }

            else -> {
                (x as CorruptionException)
                emptyPreferences()
            }
        }
    }

    companion object {
        val DEFAULT_INSTANCE: PreferenceMapper = PreferenceMapper(0)
        /**
         * Case 1 takes the corruption branch, not the tab-reading branch.
         */
        val LAST_SELECTED_TAB_MAPPER: PreferenceMapper = PreferenceMapper(LAST_SELECTED_TAB)
    }
}
