// Stand-in for the Firebase Remote Config SDK (com.google.firebase:firebase-config), which no
// registry here serves: only the members the app calls. It fetches from a configuration endpoint
// on this machine instead of the SDK's servers.
package com.google.firebase.remoteconfig.internal

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executor

/**
 * Fetches configuration values, unless the last fetch is younger than the minimum interval, and
 * keeps them in [fetchedConfigs] until the app activates them.
 *
 * The endpoint: the `app.remoteconfig.url` system property; else, when the app runs against the
 * backend stand-in (`app.environment=LOCAL`), `remoteconfig` under its `app.backend.url` (the
 * properties `app.environment.AppEnvironment` reads). In any other environment there is no
 * configuration server on this machine: the fetch fails, and the app keeps its defaults and what
 * it had activated, as the SDK does offline.
 *
 * The endpoint answers a GET with a JSON object whose `entries` object maps each key to its
 * value; every value is kept as a string.
 */
class ConfigFetchHandler internal constructor(
    /** Runs the fetch, off the main thread. */
    val executor: Executor,
    val metadata: ConfigMetadataClient,
    val activatedConfigs: ConfigCacheClient,
    val fetchedConfigs: ConfigCacheClient,
    /** Headers sent with every fetch; the app copies them and adds its own. */
    val customHeaders: Map<String, String>,
) {

    /**
     * Runs after [activated] has loaded. Gives the fetched values that are still fresh, or fetches
     * new ones with [headers]; fails with the fetch's error.
     */
    fun fetchIfCacheExpired(
        activated: Task<ConfigContainer?>,
        minimumFetchIntervalInSeconds: Long,
        headers: Map<String, String>,
    ): Task<ConfigContainer?> {
        activated.exception?.let { return Tasks.forException(it) }
        val now = System.currentTimeMillis()
        val fetched = fetchedConfigs.current
        if (fetched != null && now - metadata.lastSuccessfulFetchTimeMillis < minimumFetchIntervalInSeconds * 1000L) {
            return Tasks.forResult(fetched)
        }
        return try {
            val container = ConfigContainer(download(headers), now)
            fetchedConfigs.put(container)
            metadata.lastSuccessfulFetchTimeMillis = now
            Tasks.forResult(container)
        } catch (e: IOException) {
            Tasks.forException(e)
        } catch (e: JSONException) {
            Tasks.forException(e)
        }
    }

    private fun download(headers: Map<String, String>): Map<String, String> {
        val url = endpoint() ?: throw IOException("No configuration server for this environment")
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = TIMEOUT_MILLIS
            connection.readTimeout = TIMEOUT_MILLIS
            connection.setRequestProperty("Accept", "application/json")
            for ((name, value) in headers) connection.setRequestProperty(name, value)
            val code = connection.responseCode
            if (code != HttpURLConnection.HTTP_OK) {
                throw IOException("Configuration fetch failed: HTTP $code from $url")
            }
            val body = connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
            val entries = JSONObject(body).optJSONObject("entries") ?: JSONObject()
            val configs = HashMap<String, String>()
            val keys = entries.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                configs[key] = entries.get(key).toString()
            }
            return configs
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        /** Twelve hours: the interval used until the app's settings say otherwise. */
        const val DEFAULT_MINIMUM_FETCH_INTERVAL: Long = 12 * 60 * 60L

        private const val TIMEOUT_MILLIS = 60_000

        private fun endpoint(): String? {
            System.getProperty("app.remoteconfig.url")?.let { return it }
            if (System.getProperty("app.environment") != "LOCAL") return null
            val base = System.getProperty("app.backend.url", "http://localhost:8080/")
            return (if (base.endsWith("/")) base else "$base/") + "remoteconfig"
        }
    }
}
