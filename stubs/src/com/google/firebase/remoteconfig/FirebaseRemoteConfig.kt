// Stand-in for the Firebase Remote Config SDK (com.google.firebase:firebase-config), which no
// registry here serves: only the members the app calls, working against a configuration
// endpoint on this machine (see ConfigFetchHandler.endpoint).
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The process's remote configuration: defaults set in the app, values fetched by [fetchHandler],
 * and the activated set that the getters answer from. A getter gives the activated value, else
 * the default, else the type's zero value ("", false, 0).
 */
class FirebaseRemoteConfig internal constructor(
    /** Runs the settings step and the activation, one task at a time. */
    val fetchExecutor: Executor,
    val fetchHandler: ConfigFetchHandler,
) {
    private val defaults = ConcurrentHashMap<String, String>()

    /** Stores [settings] in the metadata, where the next fetch reads its minimum interval. */
    fun setConfigSettings(settings: FirebaseRemoteConfigSettings) {
        fetchHandler.metadata.setConfigSettings(settings)
    }

    /** Values answered for keys that no activated configuration holds. */
    fun setDefaults(values: Map<String, Any?>) {
        defaults.clear()
        for ((key, value) in values) {
            if (value != null) defaults[key] = value.toString()
        }
    }

    /**
     * Makes the last fetched values the active ones. The result is true when they replaced
     * something older (or nothing), false when no newer fetch was there to activate.
     */
    fun activate(): Task<Boolean> {
        synchronized(this) {
            val fetched = fetchHandler.fetchedConfigs.current
                ?: return Tasks.forResult(false)
            val active = fetchHandler.activatedConfigs.current
            if (active != null && active.fetchTimeMillis >= fetched.fetchTimeMillis) {
                return Tasks.forResult(false)
            }
            fetchHandler.activatedConfigs.put(fetched)
            return Tasks.forResult(true)
        }
    }

    private fun value(key: String): String? =
        fetchHandler.activatedConfigs.current?.configs?.get(key) ?: defaults[key]

    fun getString(key: String): String = value(key) ?: ""

    /** "1", "true", "t", "yes", "y" and "on" (any case) read as true; anything else as false. */
    fun getBoolean(key: String): Boolean =
        value(key)?.trim()?.lowercase() in setOf("1", "true", "t", "yes", "y", "on")

    fun getLong(key: String): Long = value(key)?.trim()?.toLongOrNull() ?: 0L

    fun getDouble(key: String): Double = value(key)?.trim()?.toDoubleOrNull() ?: 0.0

    companion object {
        @Volatile
        private var instance: FirebaseRemoteConfig? = null

        /** The one instance of the process, made at the first call. */
        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig {
            instance?.let { return it }
            synchronized(this) {
                instance?.let { return it }
                // One worker thread: the settings step, the fetch and the activation run in the
                // order they were handed over.
                val executor = Executors.newSingleThreadExecutor { runnable ->
                    Thread(runnable, "remote-config").apply { isDaemon = true }
                }
                val handler = ConfigFetchHandler(
                    executor,
                    ConfigMetadataClient(),
                    ConfigCacheClient(),
                    ConfigCacheClient(),
                    emptyMap(),
                )
                return FirebaseRemoteConfig(executor, handler).also { instance = it }
            }
        }
    }
}
