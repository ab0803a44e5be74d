package app.notification

import android.app.PendingIntent
import android.widget.RemoteViews

/**
 * The parts of the sticky ticket notification: what a tap opens ([contentIntent]), the collapsed
 * and expanded views, and what dismissing it runs ([deleteIntent]; null when nothing does).
 */
class NotificationContent(
    val contentIntent: PendingIntent,
    val contentView: RemoteViews,
    val bigContentView: RemoteViews,
    val deleteIntent: PendingIntent?,
)
