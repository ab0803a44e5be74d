package app.context

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import app.ui2.AppLog
import no.calvadex.mobile.broadcastreceiver.TicketWidgetProvider
import no.calvadex.mobile.restful.TraceId

/**
 * Asks the app's ticket widgets to redraw, so they show the tickets' current state (after a
 * ticket notification update, for example).
 */
fun TicketWidgetUtils.triggerWidgetUpdate(context: Context, traceId: TraceId) {
    // The broadcast is limited to this app, so only its own widget providers receive it; it names
    // the placed ticket widgets, as a widget provider updates only the widgets an update names.
    val widgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, TicketWidgetProvider::class.java))
    context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.packageName)
        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds))
    AppLog.logInfoWithTraceId("TicketWidget", "Widget update requested", traceId, true)
}

/** [triggerWidgetUpdate] under the name the migration flow calls it by. */
fun TicketWidgetUtils.requestWidgetUpdate(context: Context, traceId: TraceId) = triggerWidgetUpdate(context, traceId)
