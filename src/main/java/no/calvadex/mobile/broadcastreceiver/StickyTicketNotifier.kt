package no.calvadex.mobile.broadcastreceiver

import android.content.Context
import app.di.AppComponent
import app.ticket.PurchaseServiceUtils
import app.ui2.AppLog
import no.calvadex.mobile.restful.TraceId

/**
 * What the sticky ticket notification's alarm does: brings the notification (and the alarm for
 * its next change) up to date through [PurchaseServiceUtils.updateStickyNotification].
 */
object StickyTicketNotifier {

    /**
     * [newTicketIdRequestedNotification] is the ticket whose notification the traveller asked for,
     * if the alarm carries one.
     */
    fun update(context: Context, traceId: TraceId, newTicketIdRequestedNotification: Int?, component: AppComponent) {
        PurchaseServiceUtils.updateStickyNotification(component.createSessionRepository(), context, traceId, newTicketIdRequestedNotification)
    }

    /** A failed update is logged under the alarm's trace id; the next alarm or start tries again. */
    fun onError(context: Context, traceId: TraceId) {
        AppLog.logInfoWithTraceId(
            StickyTicketNotifier::class.java.name,
            "Updating the sticky ticket notification failed (${context.packageName})",
            traceId,
            true
        )
    }
}
