package no.calvadex.mobile.broadcastreceiver

import android.content.Context
import android.content.Intent
import app.context.BiometricSupport

/**
 * Sets the ticket alarms up again after a boot or a shutdown (alarms do not survive either): the
 * sticky ticket notification's receiver brings the notification and the widget up to date and
 * schedules their next alarm. Called as `BiometricSupport.scheduleSync`, as the receivers name it.
 */
fun BiometricSupport.scheduleSync(context: Context) {
    context.sendBroadcast(Intent(context, StickyTicketNotificationAlarmReceiver::class.java))
}
