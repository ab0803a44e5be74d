package app.account

import android.appwidget.AppWidgetManager
import android.content.Context
import app.ui2.AppLog
import app.widget.TicketWidgetFactory
import no.calvadex.mobile.R
import no.calvadex.mobile.restful.TraceId

/**
 * What runs once a background task that a widget started is done; [kind] 2: the ticket
 * migration started from ticket widget [factory] finished, so the widget is queued to read its
 * tickets again and its list is told that its data changed.
 */
class OfflineSnackbarController(
    private val factory: TicketWidgetFactory,
    private val traceId: TraceId,
    private val context: Context,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (kind != 2) throw IllegalStateException("Unknown completion $kind")
        val appWidgetId = factory.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
        AppLog.logInfoWithTraceId("TicketWidgetViewFactory", "Migration done, reloading widget $appWidgetId", traceId, true)
        TicketWidgetFactory.widgetIds.add(appWidgetId)
        AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_tickets_list)
    }
}
