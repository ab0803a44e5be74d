/*
 * Sends one log entry through ApiClient.sendLog when run as a coroutine block, but only after
 * every gate passes. The gates are: LogConfig.appContext is set, the tag is in LogConfig.enabled,
 * AppDatabase.instance exists, and an "instanceId" value is stored. In addition,
 * AppHelpers.isTromsRegion must be false and the client's appStatus must not be disabled. Any
 * failing gate or thrown error ends the call quietly.
 */
package app.ui2

import android.content.Context
import app.datastore.AppComponents
import kotlinx.coroutines.CoroutineScope
import app.network.ApiClient
import app.network.CacheRepository
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.restful.TraceId
import app.context.AppHelpers
import app.context.ContextExtensions

/**
 * Implementing the suspend function type lets an instance be passed directly wherever a suspend
 * CoroutineScope block is expected.
 */
class DatabaseSyncCoroutine(
    val tag: String,
    val client: AppComponents,
    val traceId: TraceId,
    val repository: CacheRepository,
    val path: String,
    val headers: Map<String, String>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // appContext is lateinit; nothing is sent before it has been set
        val context: Context? = try {
            LogConfig.appContext
        } catch (_: UninitializedPropertyAccessException) {
            null
        }
        if (context != null) {
            if (tag in LogConfig.enabled && AppDatabase.instance != null) {
                // A failure while reading the stored instanceId is treated the same as no value
                // being stored.
                val instanceId = try {
                    ContextExtensions.readStoredValue(context, "instanceId")
                } catch (_: Throwable) {
                    null
                }

                // The checks short-circuit in order, so the region and app status are consulted
                // only when an instance id exists.
                if (instanceId != null &&
                    !AppHelpers.isTromsRegion(context) &&
                    !client.appStatus.isDisabled()
                ) {
                    // Errors from sending are swallowed, so invoke returns normally whether or not
                    // the log was sent.
                    try {
                        ApiClient.sendLog(
                            client,
                            context,
                            traceId,
                            repository,
                            tag,
                            path,
                            headers,
                        )
                    } catch (_: Throwable) {
                        // swallow errors
                    }
                }
            }
        }
    }
}
