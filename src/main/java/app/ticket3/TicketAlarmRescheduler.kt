/*
 * A suspend check run before refreshing the sticky ticket notification. If the database migrator
 * service is running, it logs, schedules the ticket alarm again one minute later and returns
 * false. Otherwise it refreshes the notification from the receiver's data store, then triggers a
 * widget update and returns true.
 */
package app.ticket3

import app.schedule.NextUpdate as TicketAlarmRequest
import app.context.TicketWidgetUtils
import app.context.triggerWidgetUpdate
import app.ticket.PurchaseServiceUtils.scheduleTicketAlarm
import app.ticket.PurchaseServiceUtils.updateStickyNotification
import app.ui2.AppLog
import android.app.ActivityManager
import android.content.Context
import no.calvadex.mobile.broadcastreceiver.StickyTicketNotificationAlarmReceiver
import no.calvadex.mobile.restful.TraceId
import no.calvadex.mobile.service.AppDatabaseMigratorForegroundService

class TicketAlarmRescheduler(
    val context: Context,
    val traceId: TraceId,
    val updateWidget: Int?,
    val receiver: StickyTicketNotificationAlarmReceiver
) : suspend (Context) -> Boolean {
    /**
     * The Context parameter is ignored; the captured context is used throughout.
     */
    override suspend fun invoke(unusedContext: Context): Boolean {
        val activityManager = context.getSystemService("activity") as ActivityManager
        for (info in activityManager.getRunningServices(Int.MAX_VALUE)) {
            if (AppDatabaseMigratorForegroundService::class.java.name != info.service.className) {
                continue
            }
            // While the database migration runs, retry the alarm one minute later
            AppLog.log(
                "StickyTicketNotificationAlarmReceiver",
                "Database upgrade is running, rescheduling ticket notification alarm", traceId, true
            )
            // The retry keeps the same updateWidget value; at a current time of 1,000,000 ms the
            // alarm is set for 1,060,000 ms.
            scheduleTicketAlarm(context, TicketAlarmRequest(System.currentTimeMillis() + 60000, updateWidget), traceId)
            return false
        }
        updateStickyNotification(receiver.dataStoreManager.dataStoreManager(), context, traceId, updateWidget)
        TicketWidgetUtils.triggerWidgetUpdate(context, traceId)
        return true
    }
}
