package app.data2

import android.app.PendingIntent
import android.content.Intent
import android.widget.RemoteViews
import app.notification.NotificationContent
import app.ticket2.TicketWrapper
import app.ui2.AppLog
import app.validity.TicketValidity
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.StickyTicketNotificationProxyActivity
import no.calvadex.mobile.restful.TraceId
import notification.sticky.StickyTicketNotification

/**
 * The views and intents of the sticky ticket notification: collapsed, how many tickets are valid
 * and how many not yet valid at the notification's time; expanded, one line per ticket. A tap
 * opens the notification proxy, which shows the ticket when there is just one (the requested one
 * when the update was asked for a ticket) and the purchase list otherwise. The notification is
 * ongoing, so it has no delete intent.
 */
object StickyNotificationViews {
    // The proxy's extras: the action ("a"; 1 views, as any action but renew and settings does),
    // whether the user asked for this notification ("rn"), and the ticket's bundle.
    private const val EXTRA_ACTION = "a"
    private const val EXTRA_REQUESTED = "rn"
    private const val ACTION_VIEW = 1
    private const val REQUEST_CODE = 2

    internal fun buildNotification(notification: StickyTicketNotification, traceId: TraceId): NotificationContent {
        val context = notification.context
        val title = context.getString(R.string.purchase_service_utils_text)

        val counts = StringBuilder()
            .append(context.getString(R.string.sticky_notification_valid_count, notification.countTicketsInGroup(TicketValidity.VALID)))
        val upcoming = notification.countTicketsInGroup(TicketValidity.BEFORE_VALID)
        if (upcoming > 0) {
            counts.append('\n').append(context.getString(R.string.sticky_notification_upcoming_count, upcoming))
        }
        val contentView = views(context.packageName, title, counts)
        val bigContentView = views(
            context.packageName,
            title,
            notification.tickets.joinToString("\n") { it.getDisplayName() },
        )

        val intent = Intent(context, StickyTicketNotificationProxyActivity::class.java)
            .putExtra(EXTRA_ACTION, ACTION_VIEW)
            .putExtra(EXTRA_REQUESTED, notification.hasGroup)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        notification.tickets.singleOrNull()?.let { intent.putExtra(TicketWrapper::class.java.name, it.toBundle()) }
        val contentIntent = PendingIntent.getActivity(
            context,
            REQUEST_CODE,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        AppLog.logInfoWithTraceId(
            "StickyTicketNotificationServiceManager",
            "Notification views built for ${notification.tickets.size} tickets",
            traceId,
            true,
        )
        return NotificationContent(contentIntent, contentView, bigContentView, null)
    }

    private fun views(packageName: String, title: CharSequence, text: CharSequence): RemoteViews =
        RemoteViews(packageName, R.layout.notification_sticky_ticket).apply {
            setTextViewText(R.id.sticky_notification_title, title)
            setTextViewText(R.id.sticky_notification_text, text)
        }
}
