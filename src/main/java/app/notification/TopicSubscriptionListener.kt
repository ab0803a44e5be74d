/*
 * Turns the completion of a topic subscribe or unsubscribe task into one info log line that
 * carries the topic and trace id, with the wording picked from action and task.isSuccessful; an
 * instance is meant to be attached to the task as its completion listener.
 */
package app.notification

import app.ui2.AppLog
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import no.calvadex.mobile.restful.TraceId

class TopicSubscriptionListener(
    val topic: String,
    val traceId: TraceId,
    // 0 logs the result of a subscription, any other value that of an unsubscription
    val action: Int,
) : OnCompleteListener<Void?> {
    override fun onComplete(task: Task<Void?>) {
        when (action) {
            0 -> {
                val status = if (task.isSuccessful) "Subscribed to" else "Subscribe failed for"
                // Both branches log under the same tag and pass true as the last argument, so only
                // the status wording differs between them.
                AppLog.logInfoWithTraceId("NotificationChannelFactory", "$status topic $topic", traceId, true)
            }
            else -> {
                val status = if (task.isSuccessful) "Unsubscribed from" else "Unsubscribe failed for"
                AppLog.logInfoWithTraceId("NotificationChannelFactory", "$status topic $topic", traceId, true)
            }
        }
    }
}
