package no.calvadex.mobile.broadcastreceiver

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import app.context.TicketWidgetUtils
import app.state.WidgetStatus
import app.widget.buildRemoteViews
import no.calvadex.mobile.R

/**
 * The ticket widget (res/xml/ticket_widget_info.xml): each placed widget gets the frame of
 * [buildRemoteViews], whose list TicketWidgetService's factory fills with the valid tickets; on
 * each update the list is told to read the tickets again (the factory then sets the frame for
 * what it found).
 */
class TicketWidgetProvider : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, TicketWidgetUtils.buildRemoteViews(context, appWidgetId, WidgetStatus.NORMAL))
        }
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_tickets_list)
    }
}
