package app.widget

import app.ui2.AppLog
import no.calvadex.mobile.restful.TraceId
import java.util.TimerTask

/**
 * The ticket widget's watch on a slow read: [TicketWidgetFactory.onDataSetChanged] arms it for a
 * second and cancels it once the tickets are read, so it runs only when reading the tickets for
 * widget [appWidgetId] takes longer; it then records that under [traceId].
 */
class RefreshController(
    private val traceId: TraceId,
    private val factory: TicketWidgetFactory,
    private val appWidgetId: Int,
) : TimerTask() {
    override fun run() {
        AppLog.logWarnWithTraceId(
            "TicketWidgetViewFactory",
            "Reading tickets for widget $appWidgetId takes more than a second (${factory.tickets?.size ?: 0} shown now)",
            traceId,
            true,
        )
    }
}
