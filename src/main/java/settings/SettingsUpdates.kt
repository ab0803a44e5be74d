package settings

import android.content.Context
import app.account.updatePaymentNotificationSettings
import app.account.updateTicketNotificationSettings
import app.cache.CacheType
import app.context.getDataApplication
import app.network.PostRequest
import app.qrcode.QrCodeWriter
import kotlinx.coroutines.runBlocking
import no.calvadex.mobile.restful.TraceId
import notification.options.NotificationOption
import notifications.NotificationType
import org.json.JSONObject

/**
 * Sends the notification settings of one [type] to the app server, as the settings screens do;
 * the database upgrade workers call it on their worker thread, so it blocks until the post is
 * done and lets its failure through for the worker to retry.
 */
fun updateNotificationSettings(context: Context, notificationOptions: List<NotificationOption>, type: NotificationType) {
    val dataStoreManager = getDataApplication(context).dataStoreManager
    val traceId = TraceId()
    runBlocking {
        when (type) {
            NotificationType.TICKET -> updateTicketNotificationSettings(context, dataStoreManager, traceId, notificationOptions)
            NotificationType.PAYMENT -> updatePaymentNotificationSettings(context, dataStoreManager, traceId, notificationOptions)
        }
    }
}

/**
 * Sends the traveller's own payment limit ([limit], in kroner, the "userLimit" of the payment
 * limit settings) to the app server; blocks the calling worker thread like
 * [updateNotificationSettings].
 */
fun updatePaymentLimit(limit: Int, context: Context) {
    val dataStoreManager = getDataApplication(context).dataStoreManager
    QrCodeWriter.send(
        PostRequest(dataStoreManager, context, CacheType.PAYMENT_LIMIT.path, JSONObject().put("userLimit", limit), traceId = TraceId())
    )
}
