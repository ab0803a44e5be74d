package app.account

import android.content.Context
import kotlin.coroutines.Continuation
import app.cache.CacheType as DataType
import app.datastore.AppComponents
import app.network.PostRequest
import app.network.ResponseMapper
import body.ArrayBody
import app.qrcode.QrCodeWriter
import runner.TaskRunner
import no.calvadex.mobile.restful.TraceId
import notification.options.NotificationOption
import org.json.JSONArray
import org.json.JSONObject
import app.loader.DataLoader
import settings.SettingsTask
import util.StringUtils

/**
 * Posts every option with its id and value as one array.
 */
internal suspend fun updateTicketNotificationSettings(context: Context, dataStoreManager: AppComponents, traceId: TraceId, notificationOptions: List<NotificationOption>) {
    val taskRunner = TaskRunner.getInstance(context)
    taskRunner.queue.enqueue(SettingsTask(taskRunner, "TNSW", 1))
    QrCodeWriter.send(PostRequest(dataStoreManager, context, "instance/notificationSettings/tickets",
        ArrayBody(JSONArray(notificationOptions.map {
            JSONObject().apply {
                put("id", it.id)
                // A null selection is sent explicitly as JSON null instead of the key being left
                // out.
                putOpt("selected", it.selected ?: JSONObject.NULL)
            }
        }), 1), TraceId(StringUtils.buildId(StringBuilder("kkdroid-"))), traceId), DataLoader(), ResponseMapper.VoidBeta)

    // Reached only when the post completes without throwing.
    DataLoader.markLoaded(DataType.TICKET_NOTIFICATION_SETTINGS)
}

/**
 * Sends the ticket notification settings (see updateTicketNotificationSettings) when run with a
 * context. The launcher runs it as a suspend function of the context; a completion passed by a
 * caller is not used, since the suspend call carries its own.
 */
class TicketNotificationSettingsUpdater(private val notificationOptions: List<NotificationOption>, private val dataStoreManager: AppComponents, private val traceId: TraceId, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>? = null) : suspend (Context) -> Unit {
    override suspend fun invoke(context: Context): Unit = updateTicketNotificationSettings(context, dataStoreManager, traceId, notificationOptions)
}
