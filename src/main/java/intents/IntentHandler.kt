package intents

import android.content.Intent
import com.google.firebase.messaging.MessagingAnalytics

/** Handles the intent that opened the app from a notification. */
object IntentHandler {
    /** Logs the notification open to analytics, when the message asks for that. */
    @JvmStatic
    fun handle(intent: Intent) {
        if (MessagingAnalytics.shouldUploadScionMetrics(intent)) {
            MessagingAnalytics.logNotificationOpen(intent.extras)
        }
    }
}
