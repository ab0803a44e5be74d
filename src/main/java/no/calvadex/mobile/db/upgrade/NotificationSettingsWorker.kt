/*
 * Runs as a WorkManager job that turns its input data into notification options and a notification
 * type and passes them to updateNotificationSettings. A missing type or an unparsable option id
 * ends the job as a failure, while any other exception asks WorkManager to retry.
 */
package no.calvadex.mobile.db.upgrade

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.ui2.AppLog
import notification.options.NotificationOption
import notifications.NotificationType
import settings.updateNotificationSettings

class NotificationSettingsWorker(context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {
    override fun doWork(): Result {
        return try {
            AppLog.logInfo("no.calvadex.mobile.db.upgrade.NotificationSettingsWorker", "Posting NotificationOptions to AppServer", true)
            val notificationOptions = mutableListOf<NotificationOption>()
            var notificationType: NotificationType? = null

            // Every key except "type" is a numeric option id
            for ((key, value) in inputData.keyValueMap) {
                if (key == "type") {
                    // The value is used as an index into NotificationType.values(); a non-Int
                    // value leaves the type null. Example: type 2 picks the third constant.
                    notificationType = (value as? Int)?.let { NotificationType.values()[it] }
                } else {
                    // The key must parse as an Int or NumberFormatException ends the job; a
                    // non-Int value becomes a null option value. Example: key "14" with value 1
                    // gives NotificationOption(14, null, 1, null, null).
                    notificationOptions.add(NotificationOption(key.toInt(), null, value as? Int, null, null))
                }
            }

            when {
                notificationType != null -> {
                    updateNotificationSettings(applicationContext, notificationOptions, notificationType)
                    AppLog.logInfo("no.calvadex.mobile.db.upgrade.NotificationSettingsWorker", "Successfully updated NotificationOptions", true)
                    Result.success()
                }
                else -> {
                    // No type key, including empty input, fails without sending the options.
                    Result.failure()
                }
            }
        } catch (e: Exception) {
            when (e) {
                is NumberFormatException -> {
                    AppLog.logInfo("no.calvadex.mobile.db.upgrade.NotificationSettingsWorker", "Failed to parse NotificationOptions passed to worker", true)
                    AppLog.logErrorThrowable("no.calvadex.mobile.db.upgrade.NotificationSettingsWorker", e.message, e)

                    Result.failure()
                }
                else -> {
                    AppLog.logInfo("no.calvadex.mobile.db.upgrade.NotificationSettingsWorker", "Failed to post NotificationOptions to AppServer - retrying soon...", true)
                    AppLog.logErrorThrowable("no.calvadex.mobile.db.upgrade.NotificationSettingsWorker", e.message, e)

                    Result.retry()
                }
            }
        }
    }
}
