package app.ui2

import android.content.Context
import android.os.Build
import app.datastore.AppComponents
import app.network.ApiClient
import no.calvadex.mobile.restful.TraceId
import util.StringUtils
import java.util.concurrent.Executors

/**
 * The remote event log: sends each [LogEvent] to the server's log, marked with the app's build
 * version and the device type so the lines of one installation can be told apart.
 */
class EventLog(
    private val components: AppComponents,
    private val context: Context,
    private val buildVersion: String,
    private val deviceType: String
) {

    fun getBuildVersion(): String = buildVersion

    fun getDeviceType(): String = deviceType

    fun logEvent(event: LogEvent) {
        val params = LinkedHashMap<String, Any?>(event.extras)
        params["buildVersion"] = buildVersion
        params["deviceType"] = deviceType
        val traceId = TraceId(StringUtils.buildTraceId(StringBuilder("kkdroid-")))
        // Sent one at a time on the log's own thread: a request first waits for the app's
        // registration and status lock (AppDataManager), whose holder needs the IO threads for the
        // data stores, so the IO threads must not wait there. A line that can't be sent is dropped.
        SENDER.execute {
            try {
                ApiClient.sendLog(components, context, traceId, event.level, event.tag, event.message, params)
            } catch (e: Exception) {
            }
        }
    }

    companion object {
        private val SENDER = Executors.newSingleThreadExecutor { task -> Thread(task, "EventLog").apply { isDaemon = true } }

        /** The event log of the app in [context]: its version name and the device model. */
        @JvmStatic
        fun create(components: AppComponents, context: Context): EventLog {
            val versionName = try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
            } catch (e: Exception) {
                null
            }
            return EventLog(components, context, versionName ?: "", Build.MODEL ?: "")
        }
    }
}
