package app.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RemoteViews
import app.context.TicketWidgetUtils
import app.state.WidgetStatus
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.ViewTicketActivity
import no.calvadex.mobile.service.ticket.TicketWidgetService

/**
 * The frame of ticket widget [appWidgetId] for [status]: the widget's ticket list, filled by
 * TicketWidgetService's factory for this widget (a tap on a row opens the ticket screen with the
 * row's fill-in intent), or, when the tickets could not be read or must first be fetched after
 * the migration, the message that says so in its place.
 */
fun TicketWidgetUtils.buildRemoteViews(context: Context, appWidgetId: Int, status: WidgetStatus): RemoteViews {
    val views = RemoteViews(context.packageName, R.layout.widget_tickets)
    val message = when (status) {
        WidgetStatus.NORMAL -> null
        WidgetStatus.ERROR -> context.getString(R.string.widget_tickets_error)
        WidgetStatus.MIGRATED_BUT_TICKETS_UNFETCHED -> context.getString(R.string.widget_tickets_unfetched)
    }
    if (message == null) {
        val serviceIntent = Intent(context, TicketWidgetService::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // The data makes the intent unique per widget, so each widget gets its own factory.
        serviceIntent.data = Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME))
        views.setRemoteAdapter(R.id.widget_tickets_list, serviceIntent)
        views.setTextViewText(R.id.widget_tickets_message, context.getString(R.string.widget_tickets_empty))
        views.setEmptyView(R.id.widget_tickets_list, R.id.widget_tickets_message)
        val template = PendingIntent.getActivity(
            context, appWidgetId, Intent(context, ViewTicketActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
        )
        views.setPendingIntentTemplate(R.id.widget_tickets_list, template)
        views.setViewVisibility(R.id.widget_tickets_list, View.VISIBLE)
    } else {
        views.setViewVisibility(R.id.widget_tickets_list, View.GONE)
        views.setTextViewText(R.id.widget_tickets_message, message)
        views.setViewVisibility(R.id.widget_tickets_message, View.VISIBLE)
    }
    return views
}
