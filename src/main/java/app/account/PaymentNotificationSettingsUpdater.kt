/*
 * Queues a settings task, posts the first option's selected value to the payment card notification
 * settings endpoint, then marks the cached payment notification settings as loaded.
 */
package app.account

import android.content.Context
import app.cache.CacheType as DataType
import app.datastore.AppComponents
import app.network.PostRequest
import app.network.ResponseMapper
import app.qrcode.QrCodeWriter
import runner.TaskRunner
import no.calvadex.mobile.restful.TraceId
import notification.options.NotificationOption
import org.json.JSONObject
import app.loader.DataLoader
import settings.SettingsTask

internal suspend fun updatePaymentNotificationSettings(context: Context, dataStoreManager: AppComponents, traceId: TraceId, notificationOptions: List<NotificationOption>) {
    val taskRunner = TaskRunner.getInstance(context)
    taskRunner.queue.enqueue(SettingsTask(taskRunner, "PNSW", 1))

    // The selected value is sent in days.
    QrCodeWriter.send(PostRequest(dataStoreManager, context, "instance/notificationSettings/paymentCards",
        JSONObject().apply {
            // first() throws on an empty list, so callers must pass at least one option; integer
            // division turns 2880 into 2 and 1439 into 0, and a null selection is sent as JSON
            // null.
            putOpt("selected", notificationOptions.first().selected?.div(60 * 24) ?: JSONObject.NULL)
        }, traceId = traceId), DataLoader(), ResponseMapper.VoidAlpha)

    // Reached only after send returns without throwing.
    DataLoader.markLoaded(DataType.PAYMENT_NOTIFICATION_SETTINGS)
}
