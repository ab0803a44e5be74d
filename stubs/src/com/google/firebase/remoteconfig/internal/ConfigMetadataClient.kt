// Stand-in for the Firebase Remote Config SDK (com.google.firebase:firebase-config), which no
// registry here serves: only the members the app calls.
package com.google.firebase.remoteconfig.internal

import android.content.SharedPreferences
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

/**
 * The fetch bookkeeping: the settings the app gave and the time of the last successful fetch, in
 * [preferences] under the keys the app reads. The stand-in has no Context at hand (the app asks
 * for the instance without one), so the preferences live in memory for the process.
 */
class ConfigMetadataClient {
    val preferences: SharedPreferences = MemoryPreferences()

    fun setConfigSettings(settings: FirebaseRemoteConfigSettings) {
        preferences.edit()
            .putLong(MINIMUM_FETCH_INTERVAL_KEY, settings.minimumFetchIntervalInSeconds)
            .commit()
    }

    /** Milliseconds since the epoch of the last fetch that brought values; 0 before the first. */
    var lastSuccessfulFetchTimeMillis: Long
        get() = preferences.getLong(LAST_FETCH_TIME_KEY, 0L)
        set(value) {
            preferences.edit().putLong(LAST_FETCH_TIME_KEY, value).commit()
        }

    companion object {
        const val MINIMUM_FETCH_INTERVAL_KEY = "minimum_fetch_interval_in_seconds"
        const val LAST_FETCH_TIME_KEY = "last_fetch_time_in_millis"
    }
}
