// Stand-in for the Firebase Remote Config SDK (com.google.firebase:firebase-config), which no
// registry here serves: only the members the app calls.
package com.google.firebase.remoteconfig.internal

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * Holds one set of configuration values (the fetched or the activated one) for the process; null
 * until a fetch or an activation has put one there.
 */
class ConfigCacheClient {
    @Volatile
    var current: ConfigContainer? = null
        private set

    /** The held values as a completed task, so callers can chain the fetch after it. */
    fun get(): Task<ConfigContainer?> = Tasks.forResult(current)

    fun put(container: ConfigContainer) {
        current = container
    }
}
